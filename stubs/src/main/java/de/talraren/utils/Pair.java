package de.talraren.utils;

/**
 * Stand-in for the outside utilities' pair: two values, equal when both are equal.
 */
public record Pair<A, B>(A a, B b) {

	public A getA() {
		return a;
	}

	public B getB() {
		return b;
	}
}
