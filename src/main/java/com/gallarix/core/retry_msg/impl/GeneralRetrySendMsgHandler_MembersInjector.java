package com.gallarix.core.retry_msg.impl;

import a.c.a.b_2;
import a.c.b.a.a_2;

import com.gallarix.core.common.http.IAjaxUtils;

public final class GeneralRetrySendMsgHandler_MembersInjector
    implements b_2<GeneralRetrySendMsgHandler> {
  private final a_2<IAjaxUtils> _ajaxUtilsProvider;

  public GeneralRetrySendMsgHandler_MembersInjector(a_2<IAjaxUtils> _ajaxUtilsProvider) {
    this._ajaxUtilsProvider = _ajaxUtilsProvider;
  }

  @Override
  public void injectMembers(GeneralRetrySendMsgHandler instance) {
    inject_ajaxUtils(instance, _ajaxUtilsProvider.get());
  }

  public static b_2<GeneralRetrySendMsgHandler> create(a_2<IAjaxUtils> _ajaxUtilsProvider) {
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
