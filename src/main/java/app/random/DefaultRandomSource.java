/*
 * Every seed comes from one Random created with this source.
 */
package app.random;

import java.util.Random;

public final class DefaultRandomSource extends WrappedRandomSource {
    public final Random impl = new Random();

    @Override
    public Random random() {
        return impl;
    }
}
