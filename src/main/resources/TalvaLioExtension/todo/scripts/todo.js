/* The Todo tools' page script: moves a todo to the page "Closed Tasks" with the given progress. */
var Todo = {
	close: function(id, progress) {
		var body = new URLSearchParams({ KdomNodeId: id, progress: progress });
		fetch('action/CloseAndMoveAction', { method: 'POST', body: body }).then(function(response) {
			if (response.ok) {
				window.location.reload();
			} else {
				response.text().then(function(text) { alert(text); });
			}
		});
	}
};
