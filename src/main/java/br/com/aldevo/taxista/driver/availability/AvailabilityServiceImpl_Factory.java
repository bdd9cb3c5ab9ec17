/*
 * Supplies AvailabilityServiceImpl objects through Dagger's Factory interface: get and newInstance
 * each build a new instance, while create always hands back the one shared, stateless factory.
 */
package br.com.aldevo.taxista.driver.availability;

import dagger.internal.Factory;

public final class AvailabilityServiceImpl_Factory implements Factory<AvailabilityServiceImpl> {
  private static final AvailabilityServiceImpl_Factory INSTANCE = new AvailabilityServiceImpl_Factory();

  @Override
  public AvailabilityServiceImpl get() {
    return new AvailabilityServiceImpl();
  }

  public static AvailabilityServiceImpl_Factory create() {
    return INSTANCE;
  }

  public static AvailabilityServiceImpl newInstance() {
    return new AvailabilityServiceImpl();
  }
}
