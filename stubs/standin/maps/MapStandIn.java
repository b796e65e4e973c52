// Stand-in for the map renderer that Play services would supply (none here): a GoogleMap whose
// delegate keeps the markers added to it, its UI settings and the listeners set on it, so a screen's own map code
// runs on positions given to it. install() also readies the marker-icon and camera factories.
package standin.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapStandIn {
    /** The options of every marker added, in order. */
    public final List<MarkerOptions> markers = new ArrayList<>();
    /** The UI settings the screen set on the map, by name without "set". */
    public final Map<String, Object> uiSettings = new HashMap<>();
    public final GoogleMap map;

    public MapStandIn() {
        install();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (name, args) -> {
            if (name.equals("getUiSettings")) // the settings keep what the screen sets, e.g. "MyLocationButtonEnabled"
                return proxy(IUiSettingsDelegate.class, (n, a) -> {
                    if (!n.startsWith("set")) return uiSettings.get(n.substring(2));
                    uiSettings.put(n.substring(3), a[0]);
                    return null;
                });
            if (name.equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
                return proxy(zzt.class, (n, a) -> n.equals("getId") ? "m" + markers.size() : null);
            }
            return null;
        }));
    }

    public static void install() {
        BitmapDescriptorFactory.zza(proxy(zze.class, (n, a) -> ObjectWrapper.wrap(a == null ? n : a[0])));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (n, a) -> ObjectWrapper.wrap(n)));   // an update naming its move
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    /** An implementation of a delegate interface: calls go to the answer; primitives default. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().equals("asBinder")) return null;
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            if (m.getName().equals("equals")) return p == args[0];
            Object r = answer.answer(m.getName(), args);
            if (r != null || !m.getReturnType().isPrimitive()) return r;
            Class<?> t = m.getReturnType();
            return t == boolean.class ? Boolean.FALSE : t == void.class ? null : t == float.class ? 0f
                    : t == double.class ? 0d : t == long.class ? 0L : t == int.class ? 0 : null;
        });
    }
}
