/*
 * Kotlin one-argument predicate backed by Character.isDigit, so Unicode decimal digits beyond 0–9
 * also match; the shared INSTANCE saves allocations.
 */
package app.domain;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DigitPredicate extends Lambda<Boolean> implements Function1<Character, Boolean> {
    public static final DigitPredicate INSTANCE = new DigitPredicate();

    @Override
    public Boolean invoke(Character character) {
        return Character.isDigit(character.charValue());
    }

    public DigitPredicate() {
        super(1);
    }
}
