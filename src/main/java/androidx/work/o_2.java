/*
 * A class whose constructor accepts two int values and keeps neither.
 */
package androidx.work;

public class o_2 {
    public o_2(int first, int second) {
    }
}
