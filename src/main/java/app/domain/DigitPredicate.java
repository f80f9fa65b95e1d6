package app.domain;

import i.o.b.Function1;

import i.o.c.Lambda;

public final class DigitPredicate extends Lambda implements Function1<Character, Boolean> {
    public static final DigitPredicate INSTANCE = new DigitPredicate();

    @Override
    public Boolean invoke(Character character) {
        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
        return Character.isDigit(character.charValue());
    }

    public DigitPredicate() {
        super(1);
    }
}
