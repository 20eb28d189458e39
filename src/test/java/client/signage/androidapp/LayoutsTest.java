package client.signage.androidapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every layout in res/layout inflates with the app's theme, and every view the code looks up in
 * them (findViewById, or the inflated root) is there with the type the code casts it to. The
 * lookups and casts are read from the code itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static final String TYPE = "([A-Z][\\w.]*)";
    private static final Pattern CAST_LOOKUP = Pattern.compile("\\(\\s*" + TYPE + "\\s*\\)\\s*[\\w.]*findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");
    private static final Pattern ASSIGNED_LOOKUP = Pattern.compile("\\b(\\w+)\\s*=(?!\\s*new\\b)\\s*[^;=]*?findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");
    private static final Pattern CAST_ROOT = Pattern.compile("\\(\\s*" + TYPE + "\\s*\\)\\s*(?:[\\w.\\s]|\\([^()]*\\))*?inflate\\(\\s*R\\.layout\\.(\\w+)[^()]*\\)\\s*(?:\\.getRootView\\(\\))?\\s*;");
    private static final Pattern ASSIGNED_ROOT = Pattern.compile("\\b(\\w+)\\s*=\\s*[^;=]*?inflate\\(\\s*R\\.layout\\.(\\w+)");

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUpWithTheirTypes() throws Exception {
        // A plain activity of the app's theme: its inflater also makes the layouts' fragments.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.create().get();

        Map<String, View> roots = new HashMap<>();
        Map<String, List<View>> viewsById = new HashMap<>();
        for (File layout : new File("src/main/res/layout").listFiles()) {
            String name = layout.getName().replace(".xml", "");
            View root = activity.getLayoutInflater().inflate(
                    activity.getResources().getIdentifier(name, "layout", activity.getPackageName()), new FrameLayout(activity), false);
            roots.put(name, root);
            collect(root, viewsById);
        }

        List<String> faults = new ArrayList<>();
        try (Stream<Path> sources = Files.walk(Path.of("src/main/java"))) {
            for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String code = Files.readString(source);
                Matcher m = CAST_LOOKUP.matcher(code);
                while (m.find()) {
                    check(m.group(2), type(code, m.group(1)), viewsById, faults, source);
                }
                m = ASSIGNED_LOOKUP.matcher(code);
                while (m.find()) {
                    check(m.group(2), type(code, declaredType(code, m.group(1))), viewsById, faults, source);
                }
                m = CAST_ROOT.matcher(code);
                while (m.find()) {
                    checkRoot(m.group(2), type(code, m.group(1)), roots, faults, source);
                }
                m = ASSIGNED_ROOT.matcher(code);
                while (m.find()) {
                    Matcher cast = Pattern.compile("\\(\\s*" + TYPE + "\\s*\\)\\s*" + m.group(1) + "\\s*(?:\\.getRootView\\(\\))?\\s*;").matcher(code);
                    if (cast.find()) {
                        checkRoot(m.group(2), type(code, cast.group(1)), roots, faults, source);
                    }
                }
            }
        }
        assertEquals("", String.join("\n", faults));
    }

    private static void check(String id, Class<?> type, Map<String, List<View>> viewsById, List<String> faults, Path source) {
        List<View> views = viewsById.getOrDefault(id, List.of());
        if (views.stream().noneMatch(type::isInstance)) {
            faults.add(source.getFileName() + ": no " + type.getSimpleName() + " with id " + id + " (found " + views + ")");
        }
    }

    private static void checkRoot(String layout, Class<?> type, Map<String, View> roots, List<String> faults, Path source) {
        if (!type.isInstance(roots.get(layout))) {
            faults.add(source.getFileName() + ": layout " + layout + " root is " + roots.get(layout) + ", not " + type.getSimpleName());
        }
    }

    private static void collect(View view, Map<String, List<View>> viewsById) {
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            viewsById.computeIfAbsent(view.getResources().getResourceEntryName(view.getId()), k -> new ArrayList<>()).add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), viewsById);
            }
        }
    }

    /** The type a variable or field is declared with in the file. */
    private static String declaredType(String code, String name) {
        Matcher declaration = Pattern.compile("\\b" + TYPE + "(?:<[^>]*>)?\\s+(?:\\w+\\s*,\\s*)*" + name + "\\s*[;=,)]").matcher(code);
        return declaration.find() ? declaration.group(1) : "no declaration of " + name;
    }

    /** A simple class name as the file resolves it: its imports, its package, then android's. */
    private static Class<?> type(String code, String simpleName) throws ClassNotFoundException {
        Matcher imported = Pattern.compile("import\\s+([\\w.]+\\." + Pattern.quote(simpleName) + ");").matcher(code);
        Matcher pkg = Pattern.compile("package\\s+([\\w.]+);").matcher(code);
        List<String> candidates = new ArrayList<>();
        if (imported.find()) {
            candidates.add(imported.group(1));
        }
        if (pkg.find()) {
            candidates.add(pkg.group(1) + "." + simpleName);
        }
        candidates.add("android.view." + simpleName);
        candidates.add("android.widget." + simpleName);
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                // try the next place the name can come from
            }
        }
        throw new ClassNotFoundException(simpleName);
    }
}
