/*
 * An id and a name that cannot be changed after construction; for faces made by FaceManager, the
 * id indexes its name and color tables.
 */
package com.ixneren.reader.utils.face;

/**
 * 一个表情，文本中写作"[name]"
 */
public class Face {

    private int id;
    private String name;

    public Face(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
