// Stand-in for the Bukkit API (not the real one). In the real API this is an interface; here it
// enables and disables plug-ins and calls the @EventHandler methods of their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private static final class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventPriority priority;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.priority = method.getAnnotation(EventHandler.class).priority();
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Public methods only, while Bukkit also finds non-public handlers and refuses disabled
        // plug-ins.
        for (Method method : listener.getClass().getMethods()) {
            if (null != method.getAnnotation(EventHandler.class) && 1 == method.getParameterCount()
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.priority));
    }

    /**
     * Calls the handlers that take this event, LOWEST priority first. A handler that throws is
     * reported, and the others still run.
     */
    public void callEvent(Event event) {
        // There is no thread check, while Bukkit rejects synchronous events off the main thread.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                System.out.println("[server] Could not pass event " + event.getEventName() + " to " + handler.plugin.getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Disables the plug-in and drops its listeners.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }
}
