/** Stand-in for the AndroidX lifecycle of a screen: the observers registered with it. */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    private final List<LifecycleObserver> observers = new ArrayList<>();

    /** Registers an observer. */
    public void addObserver(LifecycleObserver observer) {
        // Observers are only kept here; unlike AndroidX, no lifecycle events ever reach them.
        observers.add(observer);
    }
}
