/*
 * Base class for Parameters types that carry one boolean flag, set at construction.
 */
package payload;

import params.Parameters;

public abstract class AbstractFlagged implements Parameters {
    boolean flag;

    public AbstractFlagged(boolean flag) {
        this.flag = flag;
    }
}
