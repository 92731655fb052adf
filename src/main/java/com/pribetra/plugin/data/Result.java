/*
 * Records the outcome of a named operation: a result object or an Exception, a completion flag, a
 * path, a token and an int code. name, result, done and code can be read back, while the rest can
 * only be set.
 */
package com.pribetra.plugin.data;

public class Result {
    private String name;

    private Object result;

    private Exception error;

    private boolean done;
    private String path;

    private String token;

    private int code;

    /**
     * done starts false, so a new Result reads as not finished until setDone(true) is called.
     */
    public Result() {
        this.done = false;
    }

    public void setCode( int code) {
        this.code = code;
    }

    public void setError( Exception error) {
        this.error = error;
    }

    public void setResult( Object result) {
        this.result = result;
    }

    public void setName( String name) {
        this.name = name;
    }

    public void setDone( boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public String getName() {
        return name;
    }

    public void setToken( String token) {
        this.token = token;
    }

    public Object getResult() {
        return result;
    }

    public void setPath( String path) {
        this.path = path;
    }

    public int getCode() {
        return code;
    }
}
