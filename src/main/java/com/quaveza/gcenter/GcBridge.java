package com.quaveza.gcenter;

import java.util.HashMap;
import java.util.Map;

/**
 * <> 桥接类注册表 </>
 * <br></br>
 */
public class GcBridge {

    private static final GcBridge INSTANCE = new GcBridge();

    private final Map<Class, Class> classes = new HashMap<>();

    public static GcBridge ins() {
        return INSTANCE;
    }

    public void add(Class bridge, Class impl) {
        classes.put(bridge, impl);
    }

    /**
     * The class loaded for the bridge type, or null when none was registered.
     */
    public Class get(Class bridge) {
        return classes.get(bridge);
    }
}
