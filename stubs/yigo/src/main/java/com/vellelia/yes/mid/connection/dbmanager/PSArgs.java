// Stand-in for the host platform: the ordered arguments of a prepared statement.
package com.vellelia.yes.mid.connection.dbmanager;

import java.util.ArrayList;
import java.util.List;

public class PSArgs {
    private final List<Object> args = new ArrayList<>();

    public void addStringArg(String value) {
        args.add(value);
    }

    public void addIntArg(Integer value) {
        args.add(value);
    }

    public void addLongArg(Long value) {
        args.add(value);
    }

    public List<Object> getArgs() {
        return args;
    }
}
