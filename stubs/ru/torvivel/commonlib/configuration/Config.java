// Stand-in for CommonLib's Config: settings read from a JSON file into the object's own fields.
package ru.torvivel.commonlib.configuration;

import java.io.File;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import lombok.Getter;
import lombok.Setter;
import ru.torvivel.commonlib.utility.GsonUtil;

public class Config {
    @Getter
    @Setter
    private transient File file;

    /** A field whose key is absent keeps its value. */
    public void reload() {
        new GsonBuilder().registerTypeAdapter(getClass(), (InstanceCreator<Config>) type -> this).create()
                .fromJson(GsonUtil.readFile(file), getClass());
    }
}
