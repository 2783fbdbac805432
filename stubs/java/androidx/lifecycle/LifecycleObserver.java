/** Stand-in for the AndroidX lifecycle observer marker. */
package androidx.lifecycle;

public interface LifecycleObserver {
}
