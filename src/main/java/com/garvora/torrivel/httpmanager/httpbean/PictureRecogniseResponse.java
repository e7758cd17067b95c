/*
 * Gson target for the recognition reply. Fields are filled by matching JSON names, and getResult
 * is null when result is absent.
 */
package com.garvora.torrivel.httpmanager.httpbean;

public class PictureRecogniseResponse {
    private int errcode;
    private Result result;

    public int getErrcode() {
        return errcode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int prod_id;

        public int getProd_id() {
            return prod_id;
        }
    }
}
