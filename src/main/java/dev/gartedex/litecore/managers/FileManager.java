/*
 * Reads, writes, converts and moves the plugin's config files, keeping each one in the JSON or
 * YAML form chosen by LiteCore.config.core.format. Before loading or deleting, the path is
 * rewritten to that format's extension; a file still in the other format is converted in place by
 * swapConfigFormat, which writes the new file and then deletes the old one. YAML is always routed
 * through a Map and a JSON string, so both formats use the same Gson field mapping. Most failures
 * are printed and swallowed, and the caller gets a default, null, or a partial result.
 */
package dev.gartedex.litecore.managers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.gartedex.litecore.LiteCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileManager {
    /**
     * When true, the Type and Class overloads of loadJsonConfig write each loaded object straight
     * back to its file.
     */
    public static boolean update = false;
    public static final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static boolean fileExist(String path){
        // Adds the configured extension first, then resolves against the base path held by
        // LiteCore.clazz; the other helpers here use their path as given.
        path = check_end(path);
        File file = new File(LiteCore.clazz.path+path);
        return file.exists();
    }

    public static boolean folderExists(String folderPath) {
        Path path = Paths.get(folderPath);
        return Files.exists(path);
    }
    /**
     * Despite its name this creates every missing directory, parents included; an error on one
     * path is printed and the loop goes on to the next.
     */
    public static void folderExists(List<String> paths) {
        for (String pathStr : paths) {
            Path path = Paths.get(pathStr);

            try {
                if (!Files.exists(path)) {
                    Files.createDirectories(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Paths that already end in json, yml or yaml are left alone; otherwise ".yml" or ".json" is
     * appended to match the format, and any other format value adds nothing.
     */
    public static String check_end(String path){
        if(!path.endsWith("json") && !path.endsWith("yml") && !path.endsWith("yaml")){
            if (LiteCore.config.core.format.equals("yml")) path += ".yml";
            if (LiteCore.config.core.format.equals("json")) path += ".json";
        }
        return path;
    }

    public static void move_folder(String old_path, String new_path){
        Path source = Paths.get(old_path);
        Path target = Paths.get(new_path);

        // A missing source, or one that is not a directory, is ignored silently.
        if (!Files.exists(source) || !Files.isDirectory(source)) {
            return;
        }
        try {
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void move_file(String oldPath, String newPath){
        Path source = Paths.get(oldPath);
        Path target = Paths.get(newPath);

        if (!Files.exists(source) || !Files.isRegularFile(source)) {
            return;
        }

        try {
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the folder already existed and false when it had to be created; on an
     * IOException it also returns true.
     */
    public static boolean folderExists_or_create(String paths) {
        Path path = Paths.get(paths);

        try {
            if (Files.exists(path)) {
                return true;
            } else {
                Files.createDirectories(path);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }
    public static boolean isFolderEmpty(String folderPath) {
        Path path = Paths.get(folderPath);

        // A missing path or a non-directory counts as empty.
        if (!Files.exists(path) || !Files.isDirectory(path)) {
            return true;
        }

        try (DirectoryStream<Path> dirStream = Files.newDirectoryStream(path)) {
            return !dirStream.iterator().hasNext();
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }
    /**
     * Removes every occurrence of each extension, so "kits.yml" gives "kits".
     */
    public static String get_name(String config_name){
        config_name = config_name.replace(".json", "");
        config_name = config_name.replace(".yml", "");
        config_name = config_name.replace(".yaml", "");
        return config_name;
    }
    /**
     * Converts one file between JSON and YAML next to itself: "a.json" becomes "a.yml", and
     * "a.yml" or "a.yaml" becomes "a.json". Other extensions are left untouched.
     */
    public static void swapConfigFormat(String path) {
    File file = new File(path);
    if (!file.exists() || !file.isFile()) return;

    String name = file.getName();
        // Local Gson without disableHtmlEscaping, so it hides the shared field inside this method.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Yaml yaml = new Yaml();

    try {
        if (name.endsWith(".json")) {
            Map<String, Object> map;
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                // Gson reads untyped JSON numbers as Double, so an integer 5 comes out in YAML as
                // 5.0.
                map = gson.fromJson(reader, Map.class);
            }

            String newPath = path.replaceFirst("\\.json$", ".yml");
            try (Writer writer = Files.newBufferedWriter(Paths.get(newPath), StandardCharsets.UTF_8)) {
                yaml.dump(map, writer);
            }

            // The source is deleted only after the new file has been written, so an exception
            // during writing leaves the original in place.
            Files.delete(file.toPath());

        } else if (name.endsWith(".yml") || name.endsWith(".yaml")) {
            Map<String, Object> map;
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                map = yaml.load(reader);
            }

            String newPath = path.replaceFirst("\\.(yml|yaml)$", ".json");
            try (Writer writer = Files.newBufferedWriter(Paths.get(newPath), StandardCharsets.UTF_8)) {
                gson.toJson(map, writer);
            }

            Files.delete(file.toPath());
        }

    } catch (Exception e) {
        e.printStackTrace();
    }

    }
    /**
     * Returns the path this config should have under the current format, and converts an existing
     * file of the other format first. With format "json", "config" becomes "config.yml"; if that
     * file exists it is turned into config.json, and "config.json" is returned. With format "yml",
     * the method looks for "config.json" instead, converts it if present, and returns
     * "config.yml".
     */
    public static String confirm_path(String path){
        if (LiteCore.config.core.format != null) {
            if(!path.endsWith("json") && !path.endsWith("yml") && !path.endsWith("yaml")){
                path += ".yml";
            }
            if (LiteCore.config.core.format.equals("json")) {
                path = path.replace(".json", ".yml");
                File file = new File(path);
                if(file.exists()){
                    swapConfigFormat(path);
                }
                path = path.replace(".yml", ".json").replace(".yaml", ".json");
            } else if (LiteCore.config.core.format.equals("yml")) {
                path = path.replace(".yml", ".json");
                File file = new File(path);
                if(file.exists() && path.endsWith(".json")){
                    swapConfigFormat(path);
                }
                path = path.replace(".json", ".yml");
            }
        }
        return path;
    }
    /**
     * Loads a config into the runtime class of defaultInstance after normalising its path the same
     * way confirm_path does. A missing file gives null when generation is false; otherwise the
     * default is saved and returned. Any exception while reading also returns the default.
     */
    public static <T> T loadJsonConfig(String path, T defaultInstance, boolean generation) {


        if (LiteCore.config.core.format != null) {
            if(!path.endsWith("json") && !path.endsWith("yml") && !path.endsWith("yaml")){
                path += ".yml";
            }
            if (LiteCore.config.core.format.equals("json")) {
                path = path.replace(".json", ".yml");
                File file = new File(path);
                if(file.exists()){
                    swapConfigFormat(path);
                }
                path = path.replace(".yml", ".json").replace(".yaml", ".json");
            } else if (LiteCore.config.core.format.equals("yml")) {
                path = path.replace(".yml", ".json");
                File file = new File(path);
                if(file.exists() && path.endsWith(".json")){
                    swapConfigFormat(path);
                }
                path = path.replace(".json", ".yml");
            }
        }

        File file = new File(path);

        if (!file.exists()) {
            if (!generation) {
                return null;
            }
            saveJsonConfig(path, defaultInstance);
            return defaultInstance;
        }

        // defaultInstance must be non-null here, because its runtime class is the target type.
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) defaultInstance.getClass();
        T result = null;

        try {
            // With no format set, the file's own extension chooses the parser.
            if (LiteCore.config.core.format == null) {
                // Если формат не указан
                if (path.contains(".json")) {
                    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                        result = gson.fromJson(reader, clazz);
                    }
                }

                if (path.contains(".yml") || path.contains(".yaml")) {
                    Yaml yaml = new Yaml();
                    Map<String, Object> map;
                    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                        map = yaml.load(reader);
                    }
                    // YAML becomes a Map, then a JSON string, then the target class, so field
                    // names are matched exactly as in the JSON path.
                    String json = gson.toJson(map);
                    result = gson.fromJson(json, clazz);
                }
            } else if (LiteCore.config.core.format.equals("json")) {
                // JSON формат
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    result = gson.fromJson(reader, clazz);
                }



            } else if (LiteCore.config.core.format.equals("yml") || LiteCore.config.core.format.equals("yaml")) {
                // YAML формат
                Yaml yaml = new Yaml();
                Map<String, Object> map;
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    map = yaml.load(reader);
                }
                String json = gson.toJson(map);
                result = gson.fromJson(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultInstance;
        }

        return result;
    }

    /**
     * Reads plain JSON into a Type, which allows generic targets such as List<Foo> that a Class
     * cannot express. Only IOException is caught; parse errors from Gson are not handled here.
     */
    public static <T> T loadJsonConfig(String path, Type typeOfT, T defaultInstance) {
        File file = new File(path);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
                T loaded = gson.fromJson(reader, typeOfT);
                if(update){
                    saveJsonConfig(path, loaded);
                }
                return loaded;
            } catch (IOException e) {
                e.printStackTrace();
                return defaultInstance;
            }
        }else{
            // When the file is missing, the default is written only if it is non-null, and is
            // returned either way, so the result may be null.
            if(defaultInstance != null) {
                saveJsonConfig(path, defaultInstance);
            }
        }
        return defaultInstance;
    }

    /**
     * Same flow as the Type overload, but the target is given as a Class.
     */
    public static <T> T loadJsonConfig(String path, T defaultInstance, Class<T> clazz) {
        File file = new File(path);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
                T loaded = gson.fromJson(reader, clazz);
                if(update){
                    saveJsonConfig(path, loaded);
                }
                return loaded;
            } catch (IOException e) {
                e.printStackTrace();
                return defaultInstance;
            }
        }else{
            if(defaultInstance != null) {
                saveJsonConfig(path, defaultInstance);
            }
        }
        return defaultInstance;
    }

    /**
     * Writes the object in the configured format. check_end adds an extension when one is missing,
     * and any format other than "json" then swaps whatever follows the last dot for ".yml"; for
     * example "data/kits.json" under format "yml" is saved as "data/kits.yml".
     */
    public static <T> void saveJsonConfig(String path, T defaultInstance) {
        path = check_end(path);
        if (LiteCore.config.core.format != null) {
            if (!LiteCore.config.core.format.equals("json")) {
                // Если формат не JSON, заменяем расширение на .yml
                int dot = path.lastIndexOf('.');
                path = path.substring(0, dot) + ".yml";

                try (FileWriter writer = new FileWriter(path, StandardCharsets.UTF_8)) {
                    // Going through JSON to a Map means YAML keys and values match Gson's
                    // serialized form rather than the object's raw fields.
                    String json = gson.toJson(defaultInstance);
                    Map<String, Object> map = gson.fromJson(json, Map.class);
                    Yaml yaml = new Yaml();
                    yaml.dump(map, writer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // По умолчанию сохраняем как JSON
        try (FileWriter writer = new FileWriter(path, StandardCharsets.UTF_8)) {
            gson.toJson(defaultInstance, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads every .json, .yml and .yaml file in a folder into an insertion-ordered map keyed by
     * file name. path must end with a separator, because it is joined to file names by plain
     * concatenation.
     */
    public static <T> Map<String, Object> loadFilesData(String path, T defaultInstance, Class<T> clazz, String defaultName) {
        Map<String, Object> list = new LinkedHashMap<>();
        File folder = new File(path);

        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            Yaml yaml = new Yaml();

            if (files != null) {
                // Oldest first by creation time, falling back to last-modified time when the
                // attributes cannot be read.
                Arrays.sort(files, Comparator.comparingLong(file -> {
                    try {
                        return Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
                    } catch (IOException e) {
                        return file.lastModified();
                    }
                }));

                try {
                    for (File file : files) {
                        if (file.isFile()) {
                            T obj = null;
                            String name = file.getName();
                            if (name.endsWith(".yml") || name.endsWith(".yaml")) {
                                Map<String, Object> map;
                                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                                    map = yaml.load(reader);
                                }
                                String json = gson.toJson(map);
                                obj = gson.fromJson(json, clazz);
                                // The file is converted only after it has been parsed, so the map
                                // key keeps the old extension.
                                if (LiteCore.config.core.format != null && LiteCore.config.core.format.equals("json")) {
                                    swapConfigFormat(path + name);
                                }
                            } else if (name.endsWith(".json")) {
                                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                                    obj = gson.fromJson(reader, clazz);
                                }
                                if (LiteCore.config.core.format != null && LiteCore.config.core.format.equals("yml")) {
                                    swapConfigFormat(path + name);
                                }
                            } else {
                                continue;
                            }

                            list.put(file.getName(), obj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // listFiles also counts subfolders and files with other extensions, so the default
                // is written only to a folder with no entries at all.
                if (files.length == 0 && defaultInstance != null) {
                    saveJsonConfig(path+defaultName, defaultInstance);
                }
            }
        }
        return list;
    }
    public static void deleteJsonFile(String filePath) {
        // Normalised first, so the file deleted is the one for the current format, after any
        // pending conversion.
        filePath = confirm_path(filePath);

        Path path = Paths.get(filePath);
        try {
            if (Files.exists(path)) {
                Files.delete(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void rename_file(String oldPath, String newPath) {
        Path source = Paths.get(oldPath);
        Path target = Paths.get(newPath);

        try {
            if (Files.exists(source)) {
                // Missing parent folders of the target are created; a missing source does nothing.
                if (target.getParent() != null) {
                    Files.createDirectories(target.getParent());
                }
                Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
