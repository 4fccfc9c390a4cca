package amazon.fluid.motion;

/**
 * Gives the duration, in milliseconds, of an animation at a stagger level.
 */
interface DurationGenerator {

    int getDuration(int staggerLevel);
}
