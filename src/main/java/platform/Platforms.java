/*
 * One shared instance, whose defaultRandom returns a new SeededRandomTextView on each call.
 */
package platform;

import app.random.RandomSource;
import app.random.SeededRandomTextView;

public class Platforms {
    public static final Platforms implementation = new Platforms();

    public RandomSource defaultRandom() {
        return new SeededRandomTextView();
    }
}
