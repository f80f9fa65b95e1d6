/*
 * Kotlin one-argument predicate that is true when a character equals any entry in the given array,
 * found by linear scan; an empty array matches nothing.
 */
package app.domain;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class CharSetPredicate extends Lambda<Boolean> implements Function1<Character, Boolean> {
    public final char[] allowedChars;

    @Override
    public Boolean invoke(Character character) {
        // Unboxing a null Character throws NullPointerException.
        char charValue = character;
        for (char allowed : allowedChars) {
            if (charValue == allowed) {
                return true;
            }
        }
        return false;
    }

    public CharSetPredicate(char[] allowedChars) {
        super(1);
        this.allowedChars = allowedChars;
    }
}
