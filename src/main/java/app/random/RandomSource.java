/*
 * Holds two shared instances: one built directly and one supplied by the platform implementation.
 */
package app.random;

import platform.Platforms;

public abstract class RandomSource {
    public static final DefaultRandomSource defaultInstance = new DefaultRandomSource();
    public static final RandomSource instance = Platforms.implementation.defaultRandom();

    public abstract int getSeed();
}
