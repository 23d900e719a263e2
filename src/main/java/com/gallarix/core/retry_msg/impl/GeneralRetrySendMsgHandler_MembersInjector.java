package com.gallarix.core.retry_msg.impl;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.gallarix.core.common.http.IAjaxUtils;

public final class GeneralRetrySendMsgHandler_MembersInjector
    implements MembersInjector<GeneralRetrySendMsgHandler> {
  private final Provider<IAjaxUtils> _ajaxUtilsProvider;

  public GeneralRetrySendMsgHandler_MembersInjector(Provider<IAjaxUtils> _ajaxUtilsProvider) {
    this._ajaxUtilsProvider = _ajaxUtilsProvider;
  }

  @Override
  public void injectMembers(GeneralRetrySendMsgHandler instance) {
    inject_ajaxUtils(instance, _ajaxUtilsProvider.get());
  }

  public static MembersInjector<GeneralRetrySendMsgHandler> create(Provider<IAjaxUtils> _ajaxUtilsProvider) {
    return new GeneralRetrySendMsgHandler_MembersInjector(_ajaxUtilsProvider);
  }

  /**
   * Writes the package-private field directly, so this class has to stay in the handler's package.
   * Both injection paths go through here.
   */
  public static void inject_ajaxUtils(
      GeneralRetrySendMsgHandler instance, IAjaxUtils _ajaxUtils) {
    instance._ajaxUtils = _ajaxUtils;
  }
}
