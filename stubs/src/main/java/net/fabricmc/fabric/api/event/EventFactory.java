// Stand-in for Fabric API's EventFactory: an array-backed event.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
	@SuppressWarnings("unchecked")
	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new Event<T>() {
			final List<T> listeners = new ArrayList<>();

			{
				invoker = invokerFactory.apply((T[]) Array.newInstance(type, 0));
			}

			public void register(T listener) {
				// Fabric rejects a null listener; this stub adds it unchecked.
				listeners.add(listener);
				invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
			}
		};
	}
}
