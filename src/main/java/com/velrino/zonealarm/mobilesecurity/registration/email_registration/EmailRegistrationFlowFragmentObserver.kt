/*
 * Wraps a lambda as a LiveData Observer of the registration state and forwards each change to it.
 * It implements FunctionAdapter and bases equals and hashCode on the wrapped function. As a
 * result, two wrappers around the same lambda compare equal, so removing one finds the other.
 */
package com.velrino.zonealarm.mobilesecurity.registration.email_registration

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class EmailRegistrationFlowFragmentObserver(private val function: (status: EmailRegistrationFlowFragmentState) -> Unit) :
    Observer<EmailRegistrationFlowFragmentState>,
    FunctionAdapter {

    override fun getFunctionDelegate() = function

    override fun onChanged(status: EmailRegistrationFlowFragmentState) {
        function.invoke(status)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
