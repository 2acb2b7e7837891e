/*
 * Declares an empty final class that holds no members or state.
 */
package cc.dagger.photopicker;

public final class ResourceHolder {
}
