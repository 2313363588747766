/*
 * Each getSeed call draws the next int from whatever Random random() returns.
 */
package app.random;

import java.util.Random;

public abstract class WrappedRandomSource extends RandomSource {
    public abstract Random random();

    @Override
    public int getSeed() {
        return random().nextInt();
    }
}
