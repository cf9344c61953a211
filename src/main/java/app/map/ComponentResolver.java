package app.map;

import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * Looks up registered instances by class. get returns one instance and getAll returns all of them.
 * The provider variants return a Provider instead of the instance.
 */
public interface ComponentResolver {

	/**
	 * Returns the registered instances of the given type.
	 *
	 * @param <T>         the type.
	 * @param serviceType the type to get.
	 * @return the {@link Set} of {@link T}.
	 */
	 <T> Set<T> getAll(Class<T> serviceType);

	/**
	 * Returns the registered instance of the given type.
	 *
	 * @param <T>         the type
	 * @param serviceType the type to get
	 * @return the instance of {@link T}
	 */
	<T> T get(Class<T> serviceType);

	/**
	 * Returns a provider of the registered instances of the given type.
	 *
	 * @param <T>         the type.
	 * @param serviceType the type to get.
	 * @return the {@link Provider} of {@link Set} holding {@link T}.
	 */
	<T> Provider<Set<T>> getProviderOfAll(Class<T> serviceType);

	/**
	 * Returns a provider of the registered instance of the given type.
	 *
	 * @param <T>         the type
	 * @param serviceType the type to get
	 * @return the instance of {@link Provider} holding {@link T}
	 */
	<T> Provider<T> getProvider(Class<T> serviceType);
}
