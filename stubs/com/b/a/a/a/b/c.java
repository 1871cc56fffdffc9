// Short name a shrunk build gave to Universal Image Loader's Md5FileNameGenerator; hands on to the real class.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {

    public c() {
        super();
    }
}
