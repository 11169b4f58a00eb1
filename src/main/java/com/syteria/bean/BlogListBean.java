/*
 * Server response whose result is a list of blog entries, alongside whatever AhQuote carries.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class BlogListBean extends AhQuote {
    private List<BlogInfo> result;
    public List<BlogInfo> getResult() { return result; }
}
