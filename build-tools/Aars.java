/*
 * Unpacks every .aar in the first directory, taken in sorted order, into the classes directory and
 * the generated-sources directory. For each AAR, main reads the whole entry list first and only
 * then acts: extract copies the entries of the embedded jars, and writeR turns R.txt into an
 * R.java under the manifest's package. The static maps behind idFor outlive each AAR, so a (type,
 * name) seen in a later library reuses the id it got earlier. Ids are handed out in the order
 * names are first met, which makes them depend on the sorted file order.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Opens the AARs that the build copied: their classes (classes.jar and libs/*.jar) go into the
 * build's output, and each one's R class is written from its R.txt, since Debian's aapt cannot
 * compile the libraries' resources. Every (type, name) gets one id shared by all libraries, in
 * package 0x7e so it never meets the app's own 0x7f ids; styleable indexes stay as R.txt has them.
 * Usage: java Aars.java <dir of .aar files> <classes dir> <generated sources dir>
 */
public class Aars {
  /**
   * Only the first package="..." match counts; a manifest without one means no R class is written
   * for that AAR.
   */
  private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
  /**
   * Keyed "type/name", holding the final id of every resource handed out so far in this run.
   */
  private static final Map<String, Integer> ids = new HashMap<>();
  /**
   * Each resource type gets a 1-based index in the order types are first seen.
   */
  private static final Map<String, Integer> typeIndexes = new HashMap<>();
  /**
   * The number of ids given out per type so far, which becomes the low bits of the next id.
   */
  private static final Map<String, Integer> typeCounts = new HashMap<>();

  public static void main(String[] args) throws IOException {
    Path classes = Path.of(args[1]);
    Files.createDirectories(Path.of(args[2]));
    try (var files = Files.list(Path.of(args[0]))) {
      // Sorting makes extraction order and id order repeatable for the same set of files.
      for (Path aar : files.filter(f -> f.toString().endsWith(".aar")).sorted().toList()) {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
          String rTxt = null;
          String manifest = "";
          for (ZipEntry entry : zip.stream().toList()) {
            String name = entry.getName();
            // The pattern's [^/]+ admits jars directly under libs/ only, not in deeper folders.
            if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
              extract(zip.getInputStream(entry), classes);
            } else if (name.equals("R.txt")) {
              rTxt = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
            } else if (name.equals("AndroidManifest.xml")) {
              manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
            }
          }
          Matcher m = PACKAGE.matcher(manifest);
          // A missing or blank R.txt, or no package in the manifest, skips the R class; the AAR's
          // classes are still extracted.
          if (rTxt != null && !rTxt.isBlank() && m.find()) {
            writeR(m.group(1), rTxt.lines().toList(), Path.of(args[2]));
          }
        }
      }
    }
  }

  private static void extract(InputStream jar, Path classes) throws IOException {
    try (ZipInputStream in = new ZipInputStream(jar)) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
        Path target = classes.resolve(e.getName());
        Files.createDirectories(target.getParent());
        // A class present in several jars ends up as the copy from the last one extracted.
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Worked example: the first type seen, say attr, gets index 1, so its names get 0x7e010001,
   * 0x7e010002 and so on. A second type, string, gets 0x7e020001. Asking again for the same type
   * and name returns the stored id.
   */
  private static int idFor(String type, String name) {
    return ids.computeIfAbsent(type + "/" + name, key -> {
      // size() is read before the insert, so the first type gets 1 and the second gets 2.
      int typeIndex = typeIndexes.computeIfAbsent(type, t -> typeIndexes.size() + 1);
      int count = typeCounts.merge(type, 1, Integer::sum);
      return 0x7e000000 | (typeIndex << 16) | count;
    });
  }

  /**
   * A first pass maps each attr's value as written in R.txt to its name, so styleable arrays can
   * be renumbered with the new attr ids.
   */
  private static void writeR(String pkg, List<String> lines, Path out) throws IOException {
    Map<String, String> localAttrs = new HashMap<>();
    for (String line : lines) {
      // The limit of 4 parts keeps an int[] value with its spaces whole in p[3].
      String[] p = line.split(" ", 4);
      if (p.length == 4 && p[0].equals("int") && p[1].equals("attr")) localAttrs.put(p[3], p[2]);
    }
    Map<String, List<String>> types = new TreeMap<>();
    for (String line : lines) {
      String[] p = line.split(" ", 4);
      if (p.length < 4) continue;
      String value;
      if (p[0].equals("int[]")) {
        List<String> items = new ArrayList<>();
        // For example, "{ 0x7f010001, 0x7f010002 }" splits into two values, while "{ }" gives one
        // empty string, which is then skipped.
        for (String v : p[3].replaceAll("[{}]", "").trim().split("\\s*,\\s*")) {
          if (v.isEmpty()) continue;
          String attr = localAttrs.get(v);
          // Values that match no local attr, such as ids from other packages, stay as R.txt has
          // them.
          items.add(attr != null ? "0x" + Integer.toHexString(idFor("attr", attr)) : v);
        }
        value = "{ " + String.join(", ", items) + " }";
      } else if (p[1].equals("styleable")) {
        value = p[3];
      } else {
        value = "0x" + Integer.toHexString(idFor(p[1], p[2]));
      }
      // The TreeMap orders the nested classes by type name; fields keep their R.txt order.
      types.computeIfAbsent(p[1], k -> new ArrayList<>())
          .add("    public static final " + p[0] + " " + p[2] + " = " + value + ";");
    }
    StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    types.forEach((type, fields) -> src.append("  public static final class ").append(type)
        .append(" {\n").append(String.join("\n", fields)).append("\n  }\n"));
    Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, src.append("}\n"));
  }
}
