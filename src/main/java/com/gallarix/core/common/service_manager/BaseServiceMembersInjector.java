package com.gallarix.core.common.service_manager;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import dagger.MembersInjector;

public final class BaseServiceMembersInjector implements MembersInjector<BaseService> {

  public static void setJobHandlerFactory(BaseService instance, IJobHandlerFactory jobHandlerFactory) {
    instance.jobHandlerFactory = jobHandlerFactory;
  }

  public static void setJobEnqueue(BaseService instance, IJobEnqueue jobEnqueue) {
    instance.jobEnqueue = jobEnqueue;
  }
}
