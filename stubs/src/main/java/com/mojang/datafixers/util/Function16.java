// Stand-in for DataFixerUpper's Function16.
package com.mojang.datafixers.util;

public interface Function16<A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, Q, R> {
    R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l, M m, N n, P p, Q q);
}
