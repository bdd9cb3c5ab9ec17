/*
 * Supplies CampaignServiceImpl instances through a single shared, stateless factory. get always
 * builds a new service with no arguments.
 */
package br.com.aldevo.taxista.campaign;

import dagger.internal.Factory;

public final class CampaignServiceImpl_Factory implements Factory<CampaignServiceImpl> {
  /**
   * There is one factory object for the whole process, since it has no providers to hold.
   */
  private static final CampaignServiceImpl_Factory INSTANCE = new CampaignServiceImpl_Factory();

  @Override
  public CampaignServiceImpl get() {
    return newInstance();
  }

  public static CampaignServiceImpl_Factory create() {
    return INSTANCE;
  }

  public static CampaignServiceImpl newInstance() {
    return new CampaignServiceImpl();
  }
}
