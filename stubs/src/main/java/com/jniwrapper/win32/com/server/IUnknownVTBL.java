/*
 * Stand-in for the COM bridge's server-side table of an interface: slot n holds the n-th
 * VirtualMethodCallback, IUnknown's QueryInterface, AddRef and Release first (no Java server here
 * implements those: E_NOTIMPL). A call through a slot checks the arguments against the types the
 * table declares (E_INVALIDARG, DISP_E_BADPARAMCOUNT), unwraps them (Const, Pointer and PTR_NULL
 * to the value or null, a PrimitiveArray to its first element, as a native pointer to it would
 * be read), converts them to plain Java values (BStr to String, Int to int, SingleFloat to float,
 * VariantBool to boolean, SafeArray to a Java array), calls the server object's public method of
 * that name and arity, and writes its result back through the out pointer the table names. A
 * ComException the server throws is the call's HRESULT; any other exception is E_FAIL.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Const;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Each table is built for one CoClassMetaInfo, and a subclass appends its own callbacks after the
 * three IUnknown slots, so its first method sits at slot 3. A callback's returnValueIndex marks
 * the argument that receives the result: it is type-checked but left out of the Java call, so a
 * callback with three arguments and index 2 is matched to a two-argument server method. An
 * argument that unwraps to null skips the type check and reaches the server as null.
 */
public class IUnknownVTBL {

    private final CoClassMetaInfo info;
    private final List<VirtualMethodCallback> members = new ArrayList<>();

    public IUnknownVTBL(CoClassMetaInfo info) {
        this.info = info;
        addMembers(new VirtualMethodCallback[] {
            new VirtualMethodCallback(this, "QueryInterface", new HResult(), new Parameter[0]),
            new VirtualMethodCallback(this, "AddRef", new HResult(), new Parameter[0]),
            new VirtualMethodCallback(this, "Release", new HResult(), new Parameter[0]),
        });
    }

    protected void addMembers(VirtualMethodCallback[] callbacks) {
        members.addAll(List.of(callbacks));
    }

    public void invoke(int slot, Parameter[] arguments) throws ComException {
        if (slot < 0 || slot >= members.size()) {
            throw new ComException(HResult.E_NOTIMPL, "no slot " + slot);
        }
        members.get(slot).invoke(arguments);
    }

    public static class VirtualMethodCallback {

        private final IUnknownVTBL vtbl;
        private final String methodName;
        private final Parameter[] parameters;
        private final int returnValueIndex;

        public VirtualMethodCallback(IUnknownVTBL vtbl, String methodName, Parameter returnValue,
                Parameter[] parameters) {
            this(vtbl, methodName, returnValue, parameters, -1);
        }

        public VirtualMethodCallback(IUnknownVTBL vtbl, String methodName, Parameter returnValue,
                Parameter[] parameters, int returnValueIndex) {
            this.vtbl = vtbl;
            this.methodName = methodName;
            this.parameters = parameters;
            this.returnValueIndex = returnValueIndex;
        }

        void invoke(Parameter[] arguments) throws ComException {
            if (arguments.length != parameters.length) {
                throw new ComException(HResult.DISP_E_BADPARAMCOUNT,
                        methodName + " takes " + parameters.length + " arguments, not " + arguments.length);
            }
            List<Parameter> inputs = new ArrayList<>();
            for (int i = 0; i < arguments.length; i++) {
                Parameter value = unwrap(arguments[i]);
                Class<?> declared = unwrap(parameters[i]).getClass();
                if (value != null && value.getClass() != declared) {
                    throw new ComException(HResult.E_INVALIDARG, methodName + " argument " + i + " is a "
                            + declared.getSimpleName() + ", not a " + value.getClass().getSimpleName());
                }
                if (i != returnValueIndex) {
                    inputs.add(value);
                }
            }
            Object server = vtbl.info.getServer();
            Method method = find(server.getClass(), inputs.size());
            Object[] javaArguments = new Object[inputs.size()];
            for (int i = 0; i < javaArguments.length; i++) {
                javaArguments[i] = toJava(inputs.get(i), method.getParameterTypes()[i]);
            }
            Object result;
            try {
                result = method.invoke(server, javaArguments);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof ComException) {
                    throw (ComException) e.getCause();
                }
                throw (ComException) new ComException(HResult.E_FAIL, String.valueOf(e.getCause())).initCause(e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new ComException(HResult.E_INVALIDARG, methodName + ": " + e);
            }
            if (returnValueIndex >= 0) {
                Parameter out = unwrap(arguments[returnValueIndex]);
                if (out == null) {
                    throw new ComException(HResult.E_POINTER, methodName + ": null out pointer");
                }
                write(result, out);
            }
        }

        private Method find(Class<?> type, int arity) throws ComException {
            for (Method method : type.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == arity) {
                    return method;
                }
            }
            throw new ComException(HResult.E_NOTIMPL, type.getSimpleName() + " has no " + methodName);
        }

        private static Parameter unwrap(Parameter parameter) {
            if (parameter instanceof Const) {
                return unwrap(((Const) parameter).getValue());
            }
            if (parameter instanceof Pointer) {
                return unwrap(((Pointer) parameter).getReferencedObject());
            }
            if (parameter instanceof PrimitiveArray) {
                PrimitiveArray array = (PrimitiveArray) parameter;
                return array.getLength() == 0 ? null : unwrap(array.getElement(0));
            }
            return parameter;
        }

        private static Object toJava(Parameter value, Class<?> type) {
            if (value instanceof BStr) {
                return ((BStr) value).getValue();
            }
            if (value instanceof Int) {
                return (int) ((Int) value).getValue();
            }
            if (value instanceof SingleFloat) {
                return ((SingleFloat) value).getValue();
            }
            if (value instanceof VariantBool) {
                return ((VariantBool) value).getValue();
            }
            if (value instanceof SafeArray && ((SafeArray) value).getValue() != null) {
                Object source = ((SafeArray) value).getValue();
                Class<?> element = type.getComponentType();
                Object array = Array.newInstance(element, Array.getLength(source));
                for (int i = 0; i < Array.getLength(source); i++) {
                    Object item = Array.get(source, i);
                    Array.set(array, i, element == int.class ? ((Number) item).intValue()
                            : element == float.class ? ((Number) item).floatValue() : item);
                }
                return array;
            }
            return null;
        }

        private static void write(Object result, Parameter out) {
            if (out instanceof BStr) {
                ((BStr) out).setValue((String) result);
            } else if (out instanceof Int) {
                ((Int) out).setValue(((Number) result).longValue());
            } else if (out instanceof SingleFloat) {
                ((SingleFloat) out).setValue(((Number) result).floatValue());
            } else if (out instanceof VariantBool) {
                ((VariantBool) out).setValue((Boolean) result);
            } else if (out instanceof SafeArray) {
                ((SafeArray) out).setValue(result);
            }
        }
    }
}
