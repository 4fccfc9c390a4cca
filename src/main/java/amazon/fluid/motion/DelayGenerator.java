package amazon.fluid.motion;

/**
 * Gives the start delay, in milliseconds, of an animation at a stagger level.
 */
interface DelayGenerator {

    int getStartDelay(int staggerLevel);
}
