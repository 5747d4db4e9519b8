/*
 * Starts and binds TimerService on behalf of an activity. Each connection is kept in a static map
 * keyed by the ContextWrapper inside the returned ServiceBinding, which lets unbind find it again.
 * The caller must pass the binding from bind to unbind.
 */
package com.galbeza.sleephelper.service.timer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

import com.galbeza.sleephelper.service.TimerService;

import java.util.HashMap;

public final class ServiceBinder {
	private static HashMap<Context, ServiceConnection> connections = new HashMap<Context, ServiceConnection>();

	public static ServiceBinding bind(Activity activity, ServiceConnection connection) {
		// An activity embedded in a parent binds through the parent, so the binding follows the
		// outer activity.
		Context context = activity.getParent();
		if (context == null) {
			context = activity;
		}
		ContextWrapper wrapper = new ContextWrapper(context);
		Intent intent = new Intent(wrapper, TimerService.class);
		wrapper.startService(intent);
		// Flags 0 means no auto-create, so binding depends on the startService call above having
		// created the service. When bindService fails, nothing is stored and null is returned.
		if (wrapper.bindService(new Intent().setClass(wrapper, TimerService.class), connection, 0)) {
			connections.put(wrapper, connection);
			return new ServiceBinding(wrapper);
		}
		return null;
	}

	public static void unbind(ServiceBinding binding) {
		if (binding != null) {
			ContextWrapper wrapper = binding.wrapper;
			// remove returns null for a binding that was already unbound, so a repeated unbind
			// does nothing; a null binding is also ignored.
			ServiceConnection connection = connections.remove(wrapper);
			if (connection != null) {
				wrapper.unbindService(connection);
			}
		}
	}

	public static final class ServiceBinding {
		ContextWrapper wrapper;

		ServiceBinding(ContextWrapper wrapper) {
			this.wrapper = wrapper;
		}
	}
}
