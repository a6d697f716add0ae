/*
 * Draws uniform random values from min up to max; randomLong rounds, so min and max come up half
 * as often as each value between them.
 */
package galravel.com.craftingheroessaga.bestiary;

public final class RandomUtil {
    public static final RandomUtil INSTANCE = new RandomUtil();

    private RandomUtil() {
    }

    public final double randomDouble(long min, long max) {
        return Math.random() * (max - min) + min;
    }

    public final long randomLong(long min, long max) {
        return Math.round(this.randomDouble(min, max));
    }
}
