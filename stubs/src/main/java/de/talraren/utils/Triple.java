package de.talraren.utils;

/**
 * Stand-in for the outside utilities' triple: three values, equal when all are equal.
 */
public record Triple<A, B, C>(A a, B b, C c) {

	public A getA() {
		return a;
	}

	public B getB() {
		return b;
	}

	public C getC() {
		return c;
	}
}
