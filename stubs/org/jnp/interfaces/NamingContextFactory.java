/*
 * Stand-in for the JBoss naming client (org.jnp.interfaces.NamingContextFactory) and the BDNE
 * naming server behind it, which cannot be had here. The context it makes binds one name,
 * "ReportsControllerEJB", to the stand-in of the BDNE reports bean
 * (ro.dalviro.bdne.server.controllers.reports.ReportsControllerStandIn). It opens no network
 * connection: a lookup answers only when the provider URL names this machine (localhost,
 * 127.0.0.1 or its host name), and fails as an unreachable server otherwise.
 */
package org.jnp.interfaces;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import ro.dalviro.bdne.server.controllers.reports.ReportsControllerStandIn;

public class NamingContextFactory implements InitialContextFactory {

    public Context getInitialContext(final Hashtable env) throws NamingException {
        final String providers = String.valueOf(env.get(Context.PROVIDER_URL));
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] {Context.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        String name = method.getName();
                        if (name.equals("lookup")) {
                            if (!local(providers)) {
                                throw new CommunicationException("Could not obtain connection to any of these urls: " + providers);
                            }
                            if (!"ReportsControllerEJB".equals(String.valueOf(args[0]))) {
                                throw new NameNotFoundException(args[0] + " not bound");
                            }
                            return new ReportsControllerStandIn();
                        } else if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        throw new OperationNotSupportedException(name);
                    }
                });
    }

    /** Whether one of the comma-separated host:port entries names this machine. */
    private static boolean local(String providers) {
        String self = "localhost";
        try {
            self = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
        }
        String[] urls = providers.split(",");
        for (int i = 0; i < urls.length; i++) {
            String host = urls[i].trim().replaceFirst("^jnp://", "").replaceFirst(":\\d+/?$", "");
            if (host.equals("localhost") || host.equals("127.0.0.1") || host.equals("[::1]") || host.equalsIgnoreCase(self)) {
                return true;
            }
        }
        return false;
    }
}
