/*
 * Supplies ProfileServiceImpl objects to Dagger: create returns one shared stateless factory, and
 * both get and newInstance construct a new no-argument instance per call.
 */
package br.com.aldevo.taxista.profile;

import dagger.internal.Factory;

public final class ProfileServiceImpl_Factory implements Factory<ProfileServiceImpl> {
  private static final ProfileServiceImpl_Factory INSTANCE = new ProfileServiceImpl_Factory();

  @Override
  public ProfileServiceImpl get() {
    return new ProfileServiceImpl();
  }

  public static ProfileServiceImpl_Factory create() {
    return INSTANCE;
  }

  public static ProfileServiceImpl newInstance() {
    return new ProfileServiceImpl();
  }
}
