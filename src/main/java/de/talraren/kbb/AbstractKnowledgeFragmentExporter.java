/*
 * Shared base for knowledge fragment exporters that collects export modes in a set, so repeated
 * modes count once, and stores an args provider that stays null until set.
 */
package de.talraren.kbb;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * This class provides a common class for a {@link KnowledgeFragmentExporter}
 *
 *
 */
public abstract class AbstractKnowledgeFragmentExporter<Fragment> implements KnowledgeFragmentExporter<Fragment> {

	protected Collection<ExportMode> modes = new HashSet<>(4);
	protected ArgsProvider argsProvider = null;

	@Override
	public void addExportParameter(ExportMode... mode) {
		modes.addAll(Arrays.asList(mode));
	}

	@Override
	public void setArgsProvider(ArgsProvider argsProvider) {
		this.argsProvider = argsProvider;
	}
}
