/*
 * Forwards proxy calls to a wrapped builder by reflection. Each call resolves the method's
 * declaring type by name in the target's own class loader, so the interface type may come from a
 * different loader than the target's.
 */
package app.util;

import app.ads.AdRequestBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler {
  public final Object target;

  public ReflectiveInvocationHandler(AdRequestBuilder delegate) {
    this.target = delegate;
  }

  @Override // java.lang.reflect.InvocationHandler
  public final Object invoke(Object proxy, Method method, Object[] args)
      throws Throwable {
    try {
      Object obj = this.target;
      ClassLoader classLoader = obj.getClass().getClassLoader();
      // getDeclaredMethod finds only methods declared directly on that type, not inherited ones.
      return Class.forName(method.getDeclaringClass().getName(), true, classLoader).
          getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(obj, args);
    } catch (InvocationTargetException e) {
      // Unwraps the target's own exception so the proxy caller sees it directly.
      throw e.getTargetException();
    } catch (ReflectiveOperationException e2) {
      throw new RuntimeException("Reflection failed for method " + method, e2);
    }
  }
}
