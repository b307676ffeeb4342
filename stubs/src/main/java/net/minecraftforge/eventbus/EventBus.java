// Stand-in for Forge's EventBus: listeners kept in a list, called by priority (then registration order), honouring cancelling.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, int seq) {}
    private final List<Listener> listeners = new ArrayList<>();

    private synchronized void add(EventPriority p, boolean rc, Class<?> type, Consumer<Event> call) {
        listeners.add(new Listener(p, rc, type, call, listeners.size()));
        listeners.sort(Comparator.comparing(Listener::priority).thenComparingInt(Listener::seq));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method m : clazz.getMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            if (se == null) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass)
                throw new IllegalArgumentException("@SubscribeEvent method " + m + (isClass ? " must be static" : " must not be static"));
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event argument");
            m.setAccessible(true);
            Object self = isClass ? null : target;
            add(se.priority(), se.receiveCanceled(), m.getParameterTypes()[0], e -> {
                try { m.invoke(self, e); }
                catch (IllegalAccessException ex) { throw new RuntimeException(ex); }
                catch (InvocationTargetException ex) {
                    Throwable c = ex.getCause();
                    if (c instanceof RuntimeException r) throw r;
                    if (c instanceof Error er) throw er;
                    throw new RuntimeException(c);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, resolveType(), consumer); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCancelled, eventType, e -> consumer.accept((T) e));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            // Listeners are matched with isInstance only, so generic events are not told apart by
            // their type argument as Forge does.
            if (!l.type().isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event.isCanceled();
    }

    // The event type of a lambda/method reference passed to addListener(Consumer): read from the caller's
    // invokedynamic (LambdaMetafactory's instantiated method type) on the calling line.
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> resolveType() {
        StackWalker.StackFrame f = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.filter(fr -> fr.getDeclaringClass() != EventBus.class).findFirst()).orElseThrow();
        Class<?> caller = f.getDeclaringClass();
        ClassLoader cl = caller.getClassLoader() != null ? caller.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (var in = cl.getResourceAsStream(caller.getName().replace('.', '/') + ".class")) {
            ClassNode cn = new ClassNode();
            new ClassReader(in).accept(cn, 0);
            List<Type> onLine = new ArrayList<>(), inMethod = new ArrayList<>();
            for (MethodNode mn : cn.methods) {
                if (!mn.name.equals(f.getMethodName())) continue;
                int line = -1;
                for (AbstractInsnNode insn : mn.instructions) {
                    if (insn instanceof LineNumberNode ln) line = ln.line;
                    if (insn instanceof InvokeDynamicInsnNode indy && indy.bsm.getOwner().equals("java/lang/invoke/LambdaMetafactory")
                            && indy.desc.endsWith(")Ljava/util/function/Consumer;")) {
                        Type t = ((Type) indy.bsmArgs[2]).getArgumentTypes()[0];
                        inMethod.add(t);
                        if (line == f.getLineNumber()) onLine.add(t);
                    }
                }
            }
            List<Type> found = (!onLine.isEmpty() ? onLine : inMethod).stream().distinct().toList();
            // Two Consumer lambdas for different events on one line, or none on that line and
            // several in the method, fail here; Forge reads each lambda's type from the lambda
            // itself.
            if (found.size() != 1) throw new IllegalStateException("cannot tell the event type of a listener added at " + f);
            return (Class<T>) Class.forName(found.get(0).getClassName(), false, cl);
        } catch (java.io.IOException | ClassNotFoundException | NullPointerException e) {
            throw new IllegalStateException("cannot tell the event type of a listener added at " + f, e);
        }
    }
}
