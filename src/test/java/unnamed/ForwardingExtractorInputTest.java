/*
 * Wraps a recording proxy in ForwardingExtractorInput and calls every ExtractorInput method by
 * reflection. It checks that each call reaches the delegate with the same arguments, and that
 * results and exceptions come back unchanged.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ForwardingExtractorInputTest {
    private final List<Method> methods = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();
    private final IOException failure = new IOException("end of input");

    /** Records each call; answers true, 42L or 7 by return type, and fails skip(-1). */
    private final ExtractorInput delegate = (ExtractorInput) Proxy.newProxyInstance(
            ExtractorInput.class.getClassLoader(), new Class<?>[]{ExtractorInput.class}, (proxy, method, args) -> {
                methods.add(method);
                arguments.add(args);
                // A negative skip throws the one shared failure instance, so assertSame can show
                // it was not wrapped.
                if (method.getName().equals("skip") && (int) args[0] < 0) {
                    throw failure;
                }
                return answer(method.getReturnType());
            });

    private static Object answer(Class<?> type) {
        // A fixed answer per return type; void methods get null.
        return type == boolean.class ? Boolean.TRUE : type == long.class ? (Object) 42L
                : type == int.class ? (Object) 7 : null;
    }

    @Test
    public void everyCallReachesTheDelegate() throws Exception {
        ForwardingExtractorInput input = new ForwardingExtractorInput(delegate);
        byte[] buffer = new byte[8];
        Method[] declared = ExtractorInput.class.getMethods();
        for (Method method : declared) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // byte[] parameters get the buffer, boolean ones get true, and ints get their
                // position plus one; e.g. read(bytes, offset, length) receives (buffer, 2, 3).
                args[i] = types[i] == byte[].class ? buffer : types[i] == boolean.class ? (Object) true : (Object) (i + 1);
            }
            Object result = method.invoke(input, args);
            assertEquals(method, methods.get(methods.size() - 1));
            // A proxy receives null, not an empty array, for a method without parameters.
            assertArrayEquals(types.length == 0 ? null : args, arguments.get(arguments.size() - 1));
            assertEquals(answer(method.getReturnType()), result);
        }
        // getMethods lists exactly the interface's 14 methods, and each one produced exactly one
        // delegate call.
        assertEquals(14, declared.length);
        assertEquals(14, methods.size());

        assertSame(failure, assertThrows(IOException.class, () -> input.skip(-1)));
    }
}
