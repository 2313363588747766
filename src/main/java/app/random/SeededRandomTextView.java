/*
 * Returns the Random held by its own RandomStorage, one storage per object.
 */
package app.random;

import java.util.Random;

public final class SeededRandomTextView extends WrappedRandomSource {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random random() {
        return implStorage.get();
    }
}
