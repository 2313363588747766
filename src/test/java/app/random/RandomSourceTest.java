/*
 * Draws twenty seeds from each shared source. A source stuck on one value fails, while twenty
 * equal random ints are practically impossible.
 */
package app.random;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class RandomSourceTest {
  @Test public void seedsVary() {
    for (RandomSource source : new RandomSource[] {RandomSource.instance, RandomSource.defaultInstance}) {
      Set<Integer> seeds = new HashSet<>();
      for (int i = 0; i < 20; i++) seeds.add(source.getSeed());
      assertTrue(source + " gave " + seeds, seeds.size() > 1);
    }
  }
}
