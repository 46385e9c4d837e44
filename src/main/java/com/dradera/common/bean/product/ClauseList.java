/*
 * Groups a product's main and additional insurance clauses as two public lists of Provision
 * entries.
 */
package com.dradera.common.bean.product;

import java.util.List;

public class ClauseList {
    /**
     * 主险条款
     */
    public List<Provision> MasterProvision;
    /**
     * 附加险条款
     */
    public List<Provision> AdditionalProvision;

}
