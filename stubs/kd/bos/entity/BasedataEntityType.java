// Stand-in for the platform's entity type: it only carries the entity's name.
package kd.bos.entity;

import java.io.Serializable;

public class BasedataEntityType implements Serializable {

    private final String name;

    public BasedataEntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
