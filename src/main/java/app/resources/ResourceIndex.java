/*
 * Builds a fixed set of integer tables in one static initializer and keeps them in public static
 * fields. The scalar fields hold small positions from 0 to 73. The array fields hold lists of
 * large ids. A scalar picks one slot of an array and means something only while it is below that
 * array's length. Nothing in the class reads its own fields, so every pairing of a position with
 * an array happens in calling code. The first access to any field from elsewhere triggers class
 * initialization, which assigns every field before that access returns.
 */
package app.resources;

// Attribute indices and attribute id sets used when reading styled view attributes.
public abstract class ResourceIndex
{
    /**
     * Every scalar is a blank final assigned exactly once in the static block, so none is a
     * compile-time constant. Other classes read the value at run time instead of copying it into
     * their own code, and none of these names can be used as a switch case label. Each value
     * assigned is between 0 and 73, so each one is a position inside an array, not an id.
     */
    public static final int A0;
    public static final int A3;
    public static final int A5;
    public static final int A6;
    public static final int A7;
    public static final int B0;
    public static final int B4;
    public static final int B6;
    public static final int B7;
    public static final int C0;
    public static final int C3;
    public static final int C4;
    public static final int C6;
    public static final int C7;
    public static final int D0;
    public static final int D2;
    public static final int D3;
    public static final int D4;
    public static final int D6;
    public static final int D7;
    public static final int E0;
    public static final int E2;
    public static final int E3;
    public static final int E4;
    public static final int E5;
    public static final int E6;
    public static final int E7;
    public static final int F0;
    public static final int F2;
    public static final int F3;
    public static final int F4;
    public static final int F5;
    public static final int F6;
    public static final int F7;
    public static final int G0;
    public static final int G3;
    public static final int G5;
    public static final int G6;
    public static final int G7;
    /**
     * H through P take 1 through 9 in letter order (H=1, I=2, up to P=9). Declarations follow name
     * order, not value order, so two neighbours in this list can belong to unrelated runs of
     * values.
     */
    public static final int H;
    public static final int H0;
    public static final int H3;
    public static final int H5;
    public static final int H6;
    public static final int H7;
    public static final int I;
    public static final int I0;
    public static final int I3;
    public static final int I5;
    public static final int I6;
    public static final int J;
    public static final int J0;
    public static final int J3;
    public static final int J5;
    public static final int J6;
    public static final int J7;
    public static final int K;
    public static final int K0;
    public static final int K2;
    public static final int K3;
    public static final int K5;
    public static final int K6;
    public static final int K7;
    public static final int L;
    public static final int L0;
    public static final int L2;
    public static final int L3;
    public static final int L5;
    public static final int L6;
    public static final int L7;
    public static final int M;
    public static final int M0;
    public static final int M2;
    public static final int M5;
    public static final int M6;
    public static final int N;
    public static final int N0;
    public static final int N1;
    public static final int N2;
    public static final int N3;
    public static final int N5;
    public static final int N6;
    public static final int O;
    public static final int O0;
    public static final int O1;
    public static final int O2;
    public static final int O3;
    public static final int O6;
    public static final int P;
    public static final int P0;
    public static final int P2;
    public static final int P3;
    public static final int P6;
    public static final int Q0;
    public static final int Q1;
    public static final int Q2;
    public static final int Q3;
    public static final int Q6;
    public static final int R0;
    public static final int R1;
    public static final int R3;
    public static final int R6;
    public static final int S0;
    public static final int S1;
    public static final int S2;
    public static final int S3;
    public static final int S6;
    /**
     * T through Z take 0 through 6 in letter order, and w, x and y below repeat 0 through 2. Many
     * fields share one value, and that is allowed because the same position can be used with
     * different arrays.
     */
    public static final int T;
    public static final int T0;
    public static final int T1;
    public static final int T2;
    public static final int T3;
    public static final int T6;
    public static final int U;
    public static final int U0;
    public static final int U1;
    public static final int U2;
    public static final int U3;
    public static final int U6;
    public static final int V;
    public static final int V0;
    public static final int V1;
    public static final int V2;
    public static final int V3;
    public static final int V6;
    public static final int W;
    public static final int W0;
    public static final int W1;
    public static final int W2;
    public static final int W3;
    public static final int W6;
    public static final int X;
    public static final int X0;
    public static final int X1;
    public static final int X2;
    public static final int X6;
    public static final int Y;
    public static final int Y0;
    public static final int Y1;
    public static final int Y2;
    public static final int Y3;
    public static final int Y5;
    public static final int Y6;
    public static final int Z;
    public static final int Z0;
    public static final int Z1;
    public static final int Z2;
    public static final int Z3;
    public static final int Z4;
    public static final int Z5;
    public static final int Z6;
    public static final int a0;
    public static final int a1;
    public static final int a2;
    public static final int a3;
    public static final int a4;
    public static final int a6;
    public static final int a7;
    public static final int b0;
    public static final int b1;
    public static final int b2;
    public static final int b3;
    public static final int b4;
    public static final int b6;
    public static final int b7;
    public static final int c0;
    public static final int c1;
    public static final int c2;
    public static final int c3;
    public static final int c4;
    public static final int c6;
    public static final int c7;
    public static final int d0;
    public static final int d1;
    public static final int d2;
    public static final int d3;
    public static final int d4;
    public static final int d5;
    public static final int d6;
    public static final int d7;
    public static final int e0;
    public static final int e1;
    public static final int e2;
    public static final int e3;
    public static final int e4;
    public static final int e6;
    public static final int e7;
    public static final int f0;
    public static final int f1;
    public static final int f3;
    public static final int f4;
    public static final int f6;
    public static final int f7;
    public static final int g0;
    public static final int g1;
    public static final int g2;
    public static final int g3;
    public static final int g4;
    public static final int g5;
    public static final int g6;
    public static final int g7;
    public static final int h0;
    public static final int h1;
    public static final int h3;
    public static final int h4;
    public static final int h6;
    public static final int h7;
    public static final int i0;
    public static final int i1;
    public static final int i3;
    public static final int i6;
    public static final int i7;
    public static final int j0;
    public static final int j1;
    public static final int j3;
    public static final int j6;
    public static final int j7;
    public static final int k0;
    public static final int k1;
    public static final int k3;
    public static final int k5;
    public static final int k6;
    public static final int k7;
    /**
     * The lowercase single letters l through t count 0 through 8 in letter order (l=0, m=1, up to
     * t=8).
     */
    public static final int l;
    public static final int l0;
    public static final int l1;
    public static final int l2;
    public static final int l3;
    public static final int l4;
    public static final int l5;
    public static final int l7;
    public static final int m;
    public static final int m0;
    public static final int m2;
    public static final int m4;
    public static final int m5;
    public static final int m6;
    public static final int m7;
    public static final int n;
    public static final int n0;
    public static final int n2;
    public static final int n3;
    public static final int n5;
    public static final int n7;
    public static final int o;
    public static final int o0;
    public static final int o1;
    public static final int o3;
    public static final int o4;
    public static final int o5;
    public static final int o6;
    public static final int o7;
    public static final int p;
    public static final int p0;
    public static final int p1;
    public static final int p3;
    public static final int p4;
    public static final int p5;
    public static final int p6;
    public static final int p7;
    public static final int q;
    public static final int q1;
    public static final int q3;
    public static final int q5;
    public static final int q6;
    public static final int q7;
    public static final int r;
    public static final int r5;
    public static final int r6;
    public static final int r7;
    public static final int s;
    public static final int s1;
    public static final int s3;
    public static final int s4;
    public static final int s5;
    public static final int s6;
    public static final int s7;
    public static final int t;
    public static final int t0;
    public static final int t1;
    public static final int t3;
    public static final int t4;
    public static final int t5;
    public static final int t6;
    public static final int t7;
    public static final int u3;
    public static final int u4;
    public static final int u6;
    public static final int u7;
    public static final int v0;
    public static final int v1;
    public static final int v3;
    public static final int v6;
    public static final int v7;
    public static final int w;
    public static final int w1;
    public static final int w3;
    public static final int w4;
    public static final int w5;
    public static final int w6;
    public static final int w7;
    public static final int x;
    public static final int x1;
    public static final int x3;
    public static final int x4;
    public static final int x5;
    public static final int x6;
    public static final int x7;
    public static final int y;
    public static final int y0;
    public static final int y3;
    public static final int y4;
    public static final int y5;
    public static final int y6;
    public static final int y7;
    public static final int z0;
    public static final int z3;
    public static final int z5;
    public static final int z6;
    public static final int z7;
    /**
     * Each array field is a blank final created by its own array expression in the static block,
     * so no two fields refer to the same array object, even when their contents match. Any scalar
     * used with an array must be smaller than that array's length: for example, below 29 for a,
     * and below 1 for b.
     */
    public static final int[] a;
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] u;
    public static final int[] v;
    public static final int[] z;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] E;
    public static final int[] F;
    public static final int[] G;
    public static final int[] Q;
    public static final int[] R;
    public static final int[] S;
    public static final int[] q0;
    public static final int[] r0;
    public static final int[] s0;
    public static final int[] u0;
    public static final int[] w0;
    public static final int[] x0;
    public static final int[] m1;
    public static final int[] n1;
    public static final int[] r1;
    public static final int[] u1;
    public static final int[] y1;
    public static final int[] z1;
    public static final int[] A1;
    public static final int[] B1;
    public static final int[] C1;
    public static final int[] D1;
    public static final int[] E1;
    public static final int[] F1;
    public static final int[] G1;
    public static final int[] H1;
    public static final int[] I1;
    public static final int[] J1;
    public static final int[] K1;
    public static final int[] L1;
    public static final int[] M1;
    public static final int[] P1;
    public static final int[] f2;
    public static final int[] h2;
    public static final int[] i2;
    public static final int[] j2;
    public static final int[] k2;
    public static final int[] o2;
    public static final int[] p2;
    public static final int[] q2;
    public static final int[] r2;
    public static final int[] s2;
    public static final int[] t2;
    public static final int[] u2;
    public static final int[] v2;
    public static final int[] w2;
    public static final int[] x2;
    public static final int[] y2;
    public static final int[] z2;
    public static final int[] A2;
    public static final int[] B2;
    public static final int[] C2;
    public static final int[] G2;
    public static final int[] H2;
    public static final int[] I2;
    public static final int[] J2;
    public static final int[] R2;
    public static final int[] m3;
    public static final int[] r3;
    public static final int[] B3;
    public static final int[] M3;
    public static final int[] X3;
    public static final int[] i4;
    public static final int[] j4;
    public static final int[] k4;
    public static final int[] n4;
    public static final int[] q4;
    public static final int[] r4;
    public static final int[] v4;
    public static final int[] z4;
    public static final int[] A4;
    public static final int[] G4;
    public static final int[] H4;
    public static final int[] I4;
    public static final int[] J4;
    public static final int[] K4;
    public static final int[] L4;
    public static final int[] M4;
    public static final int[] N4;
    public static final int[] O4;
    public static final int[] P4;
    public static final int[] Q4;
    public static final int[] R4;
    public static final int[] S4;
    public static final int[] T4;
    public static final int[] U4;
    public static final int[] V4;
    public static final int[] W4;
    public static final int[] X4;
    public static final int[] Y4;
    public static final int[] a5;
    public static final int[] b5;
    public static final int[] c5;
    public static final int[] e5;
    public static final int[] f5;
    public static final int[] h5;
    public static final int[] i5;
    public static final int[] j5;
    public static final int[] u5;
    public static final int[] v5;
    public static final int[] B5;
    public static final int[] C5;
    public static final int[] D5;
    public static final int[] O5;
    public static final int[] P5;
    public static final int[] Q5;
    public static final int[] R5;
    public static final int[] S5;
    public static final int[] T5;
    public static final int[] U5;
    public static final int[] V5;
    public static final int[] W5;
    public static final int[] X5;
    public static final int[] l6;
    public static final int[] n6;
    public static final int[] I7;
    public static final int[] M7;
    public static final int[] N7;
    public static final int[] O7;
    public static final int[] P7;
    public static final int[] Q7;
    public static final int[] R7;
    public static final int[] S7;
    public static final int[] T7;
    public static final int[] U7;

    /**
     * Runs once, on first initialization of the class, which the JVM starts on the first read of
     * any field here from another class. The JVM's initialization lock makes other threads that
     * touch the class wait until every assignment below has finished. No statement reads another
     * field, so reordering the statements changes no result. Each blank final must still be
     * assigned exactly once on every path, or the class will not compile.
     */
    static
    {
        // A0 through Z0 form one unbroken run, one value per capital letter: A0=3, B0=4, and each
        // next letter one higher, up to Z0=28.
        A0 = 3;
        A3 = 10;
        A5 = 6;
        // A6 through Z6 form the run 12 to 37, again one step per capital letter.
        A6 = 12;
        // A7 through H7 carry on upward from z7: the lowercase run ends y7=64, z7=65, and then
        // A7=66 up to H7=73, the largest scalar in the class.
        A7 = 66;
        B0 = 4;
        B4 = 0;
        B6 = 13;
        B7 = 67;
        C0 = 5;
        // C3 through L3 count 0 to 9, while A3, which comes before them by name, is already 10.
        // Because of jumps like this, no value can be inferred from a neighbouring name; each one
        // has to be read from its own assignment.
        C3 = 0;
        C4 = 1;
        C6 = 14;
        C7 = 68;
        D0 = 6;
        D2 = 0;
        D3 = 1;
        D4 = 2;
        D6 = 15;
        D7 = 69;
        E0 = 7;
        E2 = 1;
        E3 = 2;
        E4 = 3;
        // E5 through N5 run 0 to 9, while A5, earlier by name, is 6. Lowercase l5 through t5 later
        // run 1 to 9, and w5 through z5 run 2 to 5.
        E5 = 0;
        E6 = 16;
        E7 = 70;
        F0 = 8;
        F2 = 2;
        F3 = 3;
        F4 = 4;
        F5 = 1;
        F6 = 17;
        F7 = 71;
        G0 = 9;
        G3 = 4;
        G5 = 2;
        G6 = 18;
        G7 = 72;
        H = 1;
        H0 = 10;
        H3 = 5;
        H5 = 3;
        H6 = 19;
        H7 = 73;
        I = 2;
        I0 = 11;
        I3 = 6;
        I5 = 4;
        I6 = 20;
        J = 3;
        J0 = 12;
        J3 = 7;
        J5 = 5;
        J6 = 21;
        // J7, K7 and L7 start again at 0, 1 and 2, so they form a short run of their own, apart
        // from the 38-to-73 values of the other names ending in 7.
        J7 = 0;
        K = 4;
        K0 = 13;
        // K2 through Q2 run 0 to 6, and S2 through Z2 run 0 to 7. After that, a2, b2 and c2 go 10,
        // 11, 12, and d2 and e2 jump to 15 and 16.
        K2 = 0;
        K3 = 8;
        K5 = 6;
        K6 = 22;
        K7 = 1;
        L = 5;
        L0 = 14;
        L2 = 1;
        L3 = 9;
        L5 = 7;
        L6 = 23;
        L7 = 2;
        M = 6;
        M0 = 15;
        M2 = 2;
        M5 = 8;
        M6 = 24;
        N = 7;
        N0 = 16;
        // N1 and O1 are 0 and 1, and Q1 through Z1 then start at 0 again and climb to 9. A shared
        // suffix therefore does not mean a shared run.
        N1 = 0;
        N2 = 3;
        N3 = 0;
        N5 = 9;
        N6 = 25;
        O = 8;
        O0 = 17;
        O1 = 1;
        O2 = 4;
        O3 = 1;
        O6 = 26;
        P = 9;
        P0 = 18;
        P2 = 5;
        P3 = 2;
        P6 = 27;
        Q0 = 19;
        Q1 = 0;
        Q2 = 6;
        Q3 = 3;
        Q6 = 28;
        R0 = 20;
        R1 = 1;
        R3 = 4;
        R6 = 29;
        S0 = 21;
        S1 = 2;
        S2 = 0;
        S3 = 5;
        S6 = 30;
        T = 0;
        T0 = 22;
        T1 = 3;
        T2 = 1;
        T3 = 6;
        T6 = 31;
        U = 1;
        U0 = 23;
        U1 = 4;
        U2 = 2;
        U3 = 7;
        U6 = 32;
        V = 2;
        V0 = 24;
        V1 = 5;
        V2 = 3;
        V3 = 11;
        V6 = 33;
        W = 3;
        W0 = 25;
        W1 = 6;
        W2 = 4;
        W3 = 12;
        W6 = 34;
        X = 4;
        X0 = 26;
        X1 = 7;
        X2 = 5;
        X6 = 35;
        Y = 5;
        Y0 = 27;
        Y1 = 8;
        Y2 = 6;
        Y3 = 0;
        Y5 = 0;
        Y6 = 36;
        Z = 6;
        Z0 = 28;
        Z1 = 9;
        Z2 = 7;
        Z3 = 1;
        Z4 = 0;
        Z5 = 1;
        Z6 = 37;
        // a0 through o0 rise one step at a time from 7 to 21, and then p0 is 23, two above o0
        // rather than one.
        a0 = 7;
        // a1 through i1 run from 29 to 37, and then j1, k1 and l1 are 39, 40 and 41, so the step
        // from i1 to j1 is two.
        a1 = 29;
        a2 = 10;
        a3 = 8;
        // Z4 is 0 and a4 is 2. b4 and c4 continue with 3 and 4, then d4 jumps to 6, and e4 through
        // h4 go 7 to 10.
        a4 = 2;
        // a6 through i6 step from 2 to 10, and j6 and k6 then step by two to 12 and 14. A separate
        // run starts lower down, where m6 and o6 are both 0 and p6 through z6 climb from 1 to 11.
        a6 = 2;
        // a7 rises by one per letter from 38 to x7=61, and then y7 is 64. The values 62 and 63 are
        // held by none of these names, and the climb goes on through z7 and A7 to H7=73.
        a7 = 38;
        b0 = 8;
        b1 = 30;
        b2 = 11;
        b3 = 9;
        b4 = 3;
        b6 = 3;
        b7 = 39;
        c0 = 9;
        c1 = 31;
        c2 = 12;
        c3 = 10;
        c4 = 4;
        c6 = 4;
        c7 = 40;
        d0 = 10;
        d1 = 32;
        d2 = 15;
        d3 = 11;
        d4 = 6;
        d5 = 0;
        d6 = 5;
        d7 = 41;
        e0 = 11;
        e1 = 33;
        e2 = 16;
        e3 = 12;
        e4 = 7;
        e6 = 6;
        e7 = 42;
        f0 = 12;
        f1 = 34;
        f3 = 13;
        f4 = 8;
        f6 = 7;
        f7 = 43;
        g0 = 13;
        g1 = 35;
        g2 = 0;
        g3 = 14;
        g4 = 9;
        g5 = 0;
        g6 = 8;
        g7 = 44;
        h0 = 14;
        h1 = 36;
        h3 = 15;
        h4 = 10;
        h6 = 9;
        h7 = 45;
        i0 = 15;
        i1 = 37;
        i3 = 16;
        i6 = 10;
        i7 = 46;
        j0 = 16;
        j1 = 39;
        j3 = 19;
        j6 = 12;
        j7 = 47;
        k0 = 17;
        k1 = 40;
        k3 = 20;
        k5 = 0;
        k6 = 14;
        k7 = 48;
        l = 0;
        l0 = 18;
        l1 = 41;
        l2 = 0;
        l3 = 21;
        l4 = 0;
        l5 = 1;
        l7 = 49;
        m = 1;
        m0 = 19;
        m2 = 1;
        m4 = 1;
        m5 = 2;
        m6 = 0;
        m7 = 50;
        n = 2;
        n0 = 20;
        n2 = 2;
        n3 = 0;
        n5 = 3;
        n7 = 51;
        o = 3;
        o0 = 21;
        o1 = 0;
        o3 = 1;
        o4 = 0;
        o5 = 4;
        o6 = 0;
        o7 = 52;
        p = 4;
        p0 = 23;
        p1 = 1;
        p3 = 2;
        p4 = 1;
        p5 = 5;
        p6 = 1;
        p7 = 53;
        q = 5;
        q1 = 2;
        q3 = 3;
        q5 = 6;
        q6 = 2;
        q7 = 54;
        r = 6;
        r5 = 7;
        r6 = 3;
        r7 = 55;
        s = 7;
        s1 = 0;
        s3 = 1;
        s4 = 0;
        s5 = 8;
        s6 = 4;
        s7 = 56;
        t = 8;
        t0 = 3;
        t1 = 1;
        t3 = 2;
        t4 = 1;
        t5 = 9;
        t6 = 5;
        t7 = 57;
        u3 = 3;
        u4 = 2;
        u6 = 6;
        u7 = 58;
        v0 = 0;
        v1 = 0;
        v3 = 4;
        v6 = 7;
        v7 = 59;
        w = 0;
        w1 = 1;
        w3 = 5;
        w4 = 0;
        w5 = 2;
        w6 = 8;
        w7 = 60;
        x = 1;
        x1 = 2;
        x3 = 7;
        x4 = 1;
        x5 = 3;
        x6 = 9;
        x7 = 61;
        y = 2;
        y0 = 0;
        y3 = 8;
        y4 = 2;
        y5 = 4;
        y6 = 10;
        y7 = 64;
        z0 = 1;
        z3 = 9;
        z5 = 5;
        z6 = 11;
        z7 = 65;
        // Holds 29 ids, so positions 0 through 28 are valid with it. The ids are in ascending
        // order. Inserting a new id between two existing ones would move every later id up one
        // position, and any scalar pointing at or past that spot would then need to grow by one to
        // keep naming the same id.
        a = new int[]{2130903122, 2130903130, 2130903131, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392,
                2130903393, 2130903436, 2130903467, 2130903468, 2130903502, 2130903633, 2130903641, 2130903647,
                2130903648, 2130903652, 2130903672, 2130903697, 2130903829, 2130903972, 2130904037, 2130904056,
                2130904057, 2130904196, 2130904200, 2130904344, 2130904358};
        // Holds one id, so 0 is its only valid position. c and T7 are also one-element arrays,
        // each holding a different value.
        b = new int[]{16842931};
        c = new int[]{16843071};
        // Empty: its length is 0, so a loop over it runs zero times, and any position used with it
        // throws ArrayIndexOutOfBoundsException. z below is a separate empty array object, so d ==
        // z is false even though neither has any elements.
        d = new int[0];
        // Six ids, so valid positions are 0 to 5. Tracing a read, position 3 gives 2130903633 and
        // position 5 gives 2130904358. Its first two ids, 2130903122 and 2130903130, are also the
        // first two ids of a.
        e = new int[]{2130903122, 2130903130, 2130903302, 2130903633, 2130904200, 2130904358};
        f = new int[]{2130903536, 2130903679};
        g = new int[]{16842994, 2130903198, 2130903201, 2130903817, 2130903818, 2130903967, 2130904134, 2130904142};
        // h and Q5 are built from the same six values in the same order. Each comes from its own
        // array expression, so Arrays.equals(h, Q5) is true while h == Q5 is false.
        h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // Ends with 16843161, which is also the first element of j and the only element of R5. A
        // shared value does not mean a shared position: it sits at 1 in i but at 0 in j and in R5.
        i = new int[]{16842960, 16843161};
        j = new int[]{16843161, 16843849, 16843850, 16843851};
        // Nine ids. 2130903502, at position 3 here, turns up in many arrays at different
        // positions: for example, position 12 in a and position 0 in K1. A scalar that finds it in
        // one array does not find it in another.
        k = new int[]{16842964, 16843919, 16844096, 2130903502, 2130903537, 2130903806, 2130903807, 2130903808,
                2130904186};
        u = new int[]{2130904177, 2130904178, 2130904182, 2130904183};
        v = new int[]{2130903802, 2130903803, 2130903804};
        // Second empty array; like d, it accepts no position at all.
        z = new int[0];
        A = new int[]{16843033, 2130904165, 2130904341, 2130904342};
        B = new int[]{16843074, 2130904335, 2130904336, 2130904337};
        // Seven ids beginning with 16842804, which also opens D, x0, h5, i5, I7 and N7.
        C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // Holds 22 ids. It contains all four of the ids that end X5 (2130903607, 2130903616,
        // 2130904250, 2130904305), but here they sit at positions 16, 17, 20 and 21 rather than at
        // the end.
        D = new int[]{16842804, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903480, 2130903481,
                2130903482, 2130903483, 2130903485, 2130903486, 2130903487, 2130903488, 2130903506, 2130903571,
                2130903607, 2130903616, 2130903726, 2130903810, 2130904250, 2130904305};
        // Holds 127 ascending ids, so valid positions run 0 through 126. Position 2 reads
        // 2130903043, and position 126 reads 2130904440. The ids run consecutively from 2130903043
        // to 2130903055 and then skip 2130903056, so adding that id would shift every later
        // position by one.
        E = new int[]{16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
                2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057,
                2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
                2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073,
                2130903074, 2130903075, 2130903081, 2130903085, 2130903086, 2130903087, 2130903088, 2130903113,
                2130903171, 2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 2130903203, 2130903204,
                2130903248, 2130903259, 2130903315, 2130903316, 2130903317, 2130903319, 2130903320, 2130903321,
                2130903322, 2130903347, 2130903349, 2130903371, 2130903403, 2130903458, 2130903463, 2130903464,
                2130903470, 2130903475, 2130903493, 2130903494, 2130903498, 2130903499, 2130903501, 2130903647,
                2130903666, 2130903813, 2130903814, 2130903815, 2130903816, 2130903819, 2130903820, 2130903821,
                2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130904003, 2130904004,
                2130904005, 2130904036, 2130904038, 2130904064, 2130904066, 2130904067, 2130904068, 2130904096,
                2130904101, 2130904103, 2130904104, 2130904153, 2130904154, 2130904212, 2130904273, 2130904275,
                2130904276, 2130904277, 2130904279, 2130904280, 2130904281, 2130904282, 2130904293, 2130904294,
                2130904361, 2130904362, 2130904365, 2130904366, 2130904416, 2130904431, 2130904432, 2130904433,
                2130904434, 2130904435, 2130904436, 2130904437, 2130904438, 2130904439, 2130904440};
        // Holds 27 ids, so positions 0 through 26 are valid.
        F = new int[]{2130903111, 2130903123, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903140,
                2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148,
                2130903149, 2130903150, 2130903649, 2130903650, 2130903725, 2130903896, 2130903900, 2130903980,
                2130903982, 2130904414, 2130904415};
        G = new int[]{16843065, 2130903638, 2130903673, 2130903678, 2130903911, 2130904125, 2130904127, 2130904374,
                2130904377, 2130904384};
        // Holds 17 ids. It shares 2130903132, 2130903995, 2130903997 and 2130903998 with S, at
        // different positions in each array.
        Q = new int[]{2130903083, 2130903132, 2130903502, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559,
                2130903560, 2130903561, 2130903642, 2130903905, 2130903971, 2130903995, 2130903997, 2130903998,
                2130904078};
        R = new int[]{16843072, 2130903378, 2130903691, 2130904108, 2130904116};
        // Holds 24 ids. Its first five ids, 16843039 through 2130903157, are also the first five
        // of v5, so positions 0 to 4 name the same ids in both arrays. From position 5 on the two
        // arrays differ.
        S = new int[]{16843039, 16843040, 16843840, 2130903132, 2130903157, 2130903158, 2130903159, 2130903160,
                2130903161, 2130903163, 2130903164, 2130903165, 2130903166, 2130903626, 2130903836, 2130903837,
                2130903838, 2130903995, 2130903997, 2130903998, 2130904002, 2130904108, 2130904116, 2130904121};
        // One-element array; 0 is its only valid position.
        q0 = new int[]{2130903092};
        r0 = new int[]{2130904063, 2130904119};
        // Thirteen ids. The first two, 16843071 and 16843072, also appear side by side in C1, D1,
        // F1 and N7.
        s0 = new int[]{16843071, 16843072, 2130903219, 2130903220, 2130903221, 2130903225, 2130903226, 2130903229,
                2130903394, 2130903395, 2130903397, 2130903398, 2130903400};
        u0 = new int[]{2130903231, 2130903232, 2130903233, 2130903234, 2130903235, 2130903236, 2130903237, 2130903238,
                2130903239, 2130903240, 2130903241};
        w0 = new int[]{16843016, 2130903245, 2130903246, 2130903247};
        // Holds 43 ids, starting with seven at or below 16843237 and followed by 36 larger ones in
        // ascending order.
        x0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903251, 2130903252,
                2130903256, 2130903257, 2130903260, 2130903261, 2130903262, 2130903264, 2130903265, 2130903266,
                2130903267, 2130903268, 2130903269, 2130903270, 2130903275, 2130903276, 2130903277, 2130903279,
                2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903520,
                2130903639, 2130903653, 2130903658, 2130904082, 2130904108, 2130904116, 2130904130, 2130904295,
                2130904310};
        // Seven ids. 2130904105 and 2130904145 sit here at positions 4 and 6, and in m3 at
        // positions 2 and 3.
        m1 = new int[]{2130903250, 2130903271, 2130903272, 2130903273, 2130904105, 2130904143, 2130904145};
        n1 = new int[]{2130903674, 2130903676, 2130903677};
        r1 = new int[]{2130903291, 2130903294};
        u1 = new int[]{2130903292, 2130903874, 2130904106};
        // Holds 24 ascending ids, so positions 0 through 23 are valid.
        y1 = new int[]{2130903306, 2130903307, 2130903308, 2130903401, 2130903539, 2130903540, 2130903541, 2130903542,
                2130903543, 2130903544, 2130903545, 2130903546, 2130903554, 2130903618, 2130903899, 2130904090,
                2130904092, 2130904187, 2130904344, 2130904346, 2130904347, 2130904354, 2130904357, 2130904360};
        z1 = new int[]{2130903740, 2130903741};
        // Five ids. 16843173 opens this array and r2, and it is the third element of P4.
        A1 = new int[]{16843173, 16843551, 16844359, 2130903093, 2130903721};
        B1 = new int[]{16843015, 2130903195, 2130903206, 2130903207};
        // C1, D1, F1 and z2 share a long ascending block of ids, but each array adds or drops a
        // few, so one id lands at a different position in each. For example, 2130903742 is at
        // position 55 in C1, 57 in D1, 59 in F1 and 16 in z2. A scalar meant for one of these
        // arrays cannot be reused with another.
        C1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903098, 2130903101,
                2130903152, 2130903153, 2130903154, 2130903243, 2130903383, 2130903384, 2130903479, 2130903587,
                2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595,
                2130903596, 2130903597, 2130903598, 2130903599, 2130903601, 2130903602, 2130903603, 2130903604,
                2130903605, 2130903629, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747,
                2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755,
                2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763,
                2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771,
                2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779,
                2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787,
                2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796,
                2130903797, 2130903800, 2130903805, 2130903961, 2130903962, 2130904011, 2130904023, 2130904029,
                2130904058, 2130904059, 2130904060, 2130904387, 2130904389, 2130904391, 2130904421};
        // Compared with C1, this array adds 16842965 through 16842969 near the front and the ids
        // from 2130903283 to 2130903287 further on. That pushes the shared block back, so
        // 2130903742 reaches position 57 here instead of 55.
        D1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903152, 2130903153, 2130903154,
                2130903243, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903380, 2130903383,
                2130903384, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593,
                2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903601, 2130903602,
                2130903603, 2130903604, 2130903605, 2130903629, 2130903734, 2130903742, 2130903743, 2130903744,
                2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752,
                2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760,
                2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768,
                2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776,
                2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784,
                2130903785, 2130903786, 2130903787, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793,
                2130903794, 2130903795, 2130903796, 2130903797, 2130903800, 2130903801, 2130903805};
        E1 = new int[]{2130903386, 2130904028};
        // Adds 16843189, 16843190, 2130903379 and 2130903456, all absent from C1. This moves
        // 2130903742 to position 59, four places later than in C1.
        F1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130903098, 2130903101, 2130903152, 2130903153, 2130903154, 2130903243, 2130903379, 2130903383,
                2130903384, 2130903456, 2130903479, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591,
                2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599,
                2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903629, 2130903742, 2130903743,
                2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751,
                2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759,
                2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768,
                2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776,
                2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903784, 2130903785,
                2130903786, 2130903787, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794,
                2130903795, 2130903796, 2130903797, 2130903800, 2130903805, 2130903961, 2130903962, 2130904011,
                2130904023, 2130904029, 2130904060, 2130904389, 2130904391};
        G1 = new int[]{2130903720, 2130904185};
        // Seven ids. The first, 16842931, is also b's only element and the first element of B2 and
        // S4.
        H1 = new int[]{16842931, 2130903737, 2130903738, 2130903739, 2130903788, 2130903798, 2130903799};
        I1 = new int[]{2130903110, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903435, 2130903437,
                2130903438, 2130903439, 2130903907};
        J1 = new int[]{2130903108, 2130903109, 2130903151, 2130903314, 2130903484, 2130903625, 2130904152, 2130904316};
        // One id, 2130903502, the value that recurs across a, k, Q, L1, P1 and other arrays.
        K1 = new int[]{2130903502};
        L1 = new int[]{2130903305, 2130903502, 2130903547, 2130903548, 2130903639, 2130904130, 2130904135};
        M1 = new int[]{2130903155, 2130903156};
        P1 = new int[]{16842766, 2130903132, 2130903133, 2130903170, 2130903502, 2130903520, 2130903562, 2130903563,
                2130903639, 2130903651, 2130903898, 2130904054, 2130904082, 2130904108, 2130904116, 2130904130,
                2130904408};
        // Holds only 2130903155, which is also position 0 of M1. Reading index 0 gives the same id
        // from either array.
        f2 = new int[]{2130903155};
        h2 = new int[]{2130903708, 2130903811};
        i2 = new int[]{2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614};
        j2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903606, 2130903615, 2130903616, 2130903617,
                2130904396};
        k2 = new int[]{16843017, 16843264, 2130903620};
        // Three ids. p2 below keeps the first and third of them, so 16842961 moves from position 2
        // here to position 1 in p2.
        o2 = new int[]{16842755, 16842960, 16842961};
        p2 = new int[]{16842755, 16842961};
        // Twelve ids, so positions 0 to 11 are valid.
        q2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        r2 = new int[]{16843173, 16844052};
        s2 = new int[]{2130903095, 2130903167, 2130903189, 2130903402, 2130903425, 2130903667, 2130903668, 2130903669,
                2130903670, 2130903993, 2130904084, 2130904085, 2130904087, 2130904423};
        t2 = new int[]{2130903836, 2130903837, 2130903838, 2130903995, 2130903997, 2130903998, 2130904000, 2130904002};
        // Holds 19 ids. O7 drops this array's first id, 16843551, and keeps 16843552 onward, so
        // each of those ids sits one position lower in O7 than here.
        u2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130903429, 2130903624, 2130903961, 2130903963, 2130904387, 2130904389,
                2130904391};
        // v2 and x2 both hold 21 ids and agree at positions 0 through 15. They then differ: v2
        // ends with 2130904425 through 2130904429, while x2 ends with 2130904424 through
        // 2130904428. As a result, 2130904425 is at position 16 in v2 but at 17 in x2.
        v2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130903429, 2130903624, 2130903961, 2130903963, 2130904389, 2130904391, 2130904425,
                2130904426, 2130904427, 2130904428, 2130904429};
        w2 = new int[]{2130903429, 2130903479, 2130903624, 2130903718, 2130903963, 2130904011, 2130904017, 2130904018,
                2130904019, 2130904020, 2130904146, 2130904389};
        // See v2 for how this array's tail is offset by one position.
        x2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130903429, 2130903624, 2130903961, 2130903963, 2130904389, 2130904391, 2130904424,
                2130904425, 2130904426, 2130904427, 2130904428};
        y2 = new int[]{2130903624, 2130903963, 2130903964, 2130903965, 2130903983, 2130903985, 2130903986, 2130904393,
                2130904394, 2130904395, 2130904418, 2130904419, 2130904420};
        // Holds ids from the same shared block as C1, D1 and F1, but has fewer framework-range
        // values in front, so 2130903742 already appears at position 16.
        z2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130903152, 2130903153, 2130903154, 2130903243, 2130903383, 2130903384, 2130903629, 2130903742,
                2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750,
                2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758,
                2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766,
                2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774,
                2130903775, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783,
                2130903784, 2130903785, 2130903786, 2130903787, 2130903789, 2130903790, 2130903791, 2130903792,
                2130903793, 2130903794, 2130903795, 2130903796, 2130903797, 2130903800, 2130903805, 2130903897,
                2130903902, 2130903910, 2130903914};
        A2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903468, 2130903473, 2130903903, 2130904128};
        // Four ids beginning with 16842931, which also opens b, H1 and S4.
        B2 = new int[]{16842931, 16842996, 16842997, 16843137};
        C2 = new int[]{2130903671, 2130903675, 2130904383};
        G2 = new int[]{16843436, 16843437};
        H2 = new int[]{2130903125, 2130903126, 2130903127, 2130903128, 2130903132};
        I2 = new int[]{2130903846, 2130903847, 2130903848, 2130903849, 2130903850, 2130903851};
        J2 = new int[]{16843296, 16843916, 2130903492, 2130904138, 2130904139, 2130904140, 2130904141};
        // Holds 22 ids. Its entries at positions 1 through 4, 16843191 to 16843194, are also the
        // first four entries of B3.
        R2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903132, 2130903133, 2130903411,
                2130903502, 2130903652, 2130903654, 2130903655, 2130903656, 2130903659, 2130903660, 2130904082,
                2130904108, 2130904116, 2130904188, 2130904189, 2130904359};
        // Four ids. Position 0 holds 16842766, which also opens P1, G4 and B5.
        m3 = new int[]{16842766, 2130903249, 2130904105, 2130904145};
        // Ends with 2130904444, the largest literal in the class. It and every other value are
        // below Integer.MAX_VALUE (2147483647), which is why plain int literals compile. A literal
        // above that bound would be a compile error, not a wrapped value.
        r3 = new int[]{16843277, 2130903132, 2130903443, 2130903444, 2130903445, 2130903446, 2130903978, 2130904065,
                2130904442, 2130904443, 2130904444};
        B3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903689, 2130903701, 2130903702, 2130903709,
                2130903710, 2130903715};
        M3 = new int[]{16843237, 2130903222, 2130903251, 2130903253, 2130903254, 2130903255, 2130903256, 2130904082,
                2130904108, 2130904116, 2130904179, 2130904188, 2130904189};
        // Eleven ids. It contains all of k4, and its first two ids, 16843015 and 2130903195, are
        // also the first two of B1.
        X3 = new int[]{16843015, 2130903195, 2130903197, 2130903199, 2130903200, 2130903206, 2130903242, 2130903258,
                2130903525, 2130903532, 2130904410};
        i4 = new int[]{2130904180, 2130904181};
        j4 = new int[]{2130903469, 2130903471, 2130903472, 2130903474, 2130903727};
        // Two ids, both also in X3, at positions 6 and 10 there rather than 0 and 1.
        k4 = new int[]{2130903206, 2130904410};
        // Just 2130904108 and 2130904116. This adjacent pair also appears inside R, S, x0, P1, R2,
        // M3, R4, S4, u5, v5, D5 and n6, at a different position in most of them.
        n4 = new int[]{2130904108, 2130904116};
        q4 = new int[]{2130904320, 2130904321, 2130904322, 2130904323, 2130904378, 2130904379, 2130904380};
        // r4 and v4 differ only at position 0. Positions 1 and 2 hold 16844159 and 2130903810 in
        // both arrays, so an index of 1 or 2 reads the same id from either.
        r4 = new int[]{16843958, 16844159, 2130903810};
        v4 = new int[]{16842804, 16844159, 2130903810};
        z4 = new int[]{2130903132, 2130903293, 2130903719};
        A4 = new int[]{2130903830, 2130903832, 2130903971, 2130904197, 2130904345};
        // Six ids. They are not a subset of H4: 16843232 appears here but not there.
        G4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Holds 23 ids. It includes five of G4's six values, but at shifted positions; for
        // example, 16842960 is position 1 in G4 and position 2 here.
        H4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903094, 2130903387,
                2130903659, 2130903660, 2130903981, 2130904126, 2130904368};
        I4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904053, 2130904190};
        J4 = new int[]{2130903915, 2130903916, 2130903917, 2130903918, 2130903919, 2130903920};
        K4 = new int[]{2130903098, 2130903101, 2130903479, 2130903960, 2130903962, 2130904011, 2130904058, 2130904059,
                2130904060, 2130904389};
        L4 = new int[]{2130903984, 2130903987};
        M4 = new int[]{2130903105, 2130903426, 2130903734, 2130903921, 2130903961, 2130904131};
        N4 = new int[]{2130903447, 2130903735};
        O4 = new int[]{2130904247, 2130904248, 2130904249};
        P4 = new int[]{16843093, 16843097, 16843173, 2130903835, 2130904108};
        Q4 = new int[]{2130903079, 2130903132, 2130903502, 2130903687, 2130903688, 2130903693, 2130903694, 2130903698,
                2130903699, 2130903700, 2130903712, 2130903713, 2130903714, 2130903715, 2130903724, 2130903904};
        R4 = new int[]{2130903632, 2130903696, 2130903906, 2130903995, 2130904000, 2130904002, 2130904108, 2130904116};
        S4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903173, 2130903471, 2130903472, 2130903490,
                2130903502, 2130903632, 2130903688, 2130903690, 2130903692, 2130903693, 2130903694, 2130903695,
                2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
                2130903711, 2130903713, 2130903715, 2130903716, 2130903904, 2130904108, 2130904116, 2130904191,
                2130904192, 2130904193, 2130904194, 2130904369};
        T4 = new int[]{2130903290, 2130904245};
        U4 = new int[]{2130903112, 2130903476, 2130903477, 2130903478, 2130903809, 2130903893, 2130903901, 2130903966,
                2130903976, 2130903989, 2130904083, 2130904160, 2130904161, 2130904162, 2130904163, 2130904164,
                2130904370, 2130904371, 2130904372};
        V4 = new int[]{16843126, 16843465, 2130903992};
        // One id; 0 is the only valid position.
        W4 = new int[]{2130904176};
        X4 = new int[]{16842972, 16843551, 2130903776, 2130903961, 2130904421};
        Y4 = new int[]{2130903874};
        a5 = new int[]{2130903912, 2130904413};
        b5 = new int[]{2130903994, 2130904001};
        c5 = new int[]{16842948, 16842987, 16842993, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568,
                2130903736, 2130904081, 2130904151, 2130904166};
        e5 = new int[]{2130903681};
        f5 = new int[]{2130903162};
        h5 = new int[]{16842804, 16843087, 16843088, 2130903132, 2130903448, 2130903450, 2130903502, 2130903619,
                2130903640, 2130903971, 2130904188, 2130904189, 2130904343};
        i5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903099, 2130903100,
                2130903114, 2130903121, 2130903132, 2130903295, 2130903376, 2130903449, 2130903627, 2130903632,
                2130903640, 2130903661, 2130903733, 2130904061, 2130904062, 2130904093, 2130904094, 2130904095,
                2130904195, 2130904204, 2130904409, 2130904422};
        j5 = new int[]{2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903412, 2130903413, 2130903414,
                2130903415, 2130903416};
        // Eleven ids. Its first seven ids run from 2130903394 to 2130903400 without a break, and
        // s0 holds every one of them except 2130903396 and 2130903399.
        u5 = new int[]{2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130904108,
                2130904116, 2130904188, 2130904189};
        v5 = new int[]{16843039, 16843040, 16843840, 2130903132, 2130903157, 2130903405, 2130904108, 2130904116};
        B5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903630, 2130903631, 2130903722, 2130903723,
                2130903913, 2130904317, 2130904318, 2130904319, 2130904324, 2130904325, 2130904326, 2130904330,
                2130904331, 2130904332, 2130904333, 2130904334, 2130904338, 2130904339, 2130904340, 2130904374,
                2130904375, 2130904376, 2130904381, 2130904382, 2130904383};
        C5 = new int[]{2130904148, 2130904149, 2130904150};
        D5 = new int[]{16843039, 2130903077, 2130903102, 2130903129, 2130903132, 2130903133, 2130903502, 2130903894,
                2130904108, 2130904116};
        O5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130904037};
        P5 = new int[]{16842960, 2130903385};
        // Same six values, in the same order, as h, but a distinct array object.
        Q5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // Holds only 16843161, the same id found at position 1 of i and position 0 of j.
        R5 = new int[]{16843161};
        S5 = new int[]{2130903451};
        T5 = new int[]{16843044, 16843045, 16843074, 2130904133, 2130904159, 2130904208, 2130904209, 2130904213,
                2130904327, 2130904328, 2130904329, 2130904373, 2130904385, 2130904386};
        // Holds only 2130904410, which is also the last id of both X3 and k4.
        U5 = new int[]{2130904410};
        V5 = new int[]{16842754, 16842994, 16843087};
        // Holds 27 ascending ids from 2130904216 to 2130904244, so positions 0 through 26 are
        // valid. 2130904238 and 2130904241 are not in the list, so the ids after each gap sit one
        // position lower than a plain count from 2130904216 would give.
        W5 = new int[]{2130904216, 2130904217, 2130904218, 2130904219, 2130904220, 2130904221, 2130904222, 2130904223,
                2130904224, 2130904225, 2130904226, 2130904227, 2130904228, 2130904229, 2130904230, 2130904231,
                2130904232, 2130904233, 2130904234, 2130904235, 2130904236, 2130904237, 2130904239, 2130904240,
                2130904242, 2130904243, 2130904244};
        // Holds 16 ids. Its last four also appear in D, but in D they are not contiguous.
        X5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130903607, 2130903616, 2130904250, 2130904305};
        l6 = new int[]{2130904300};
        // Holds 76 ids, so positions 0 through 75 are valid. Like the other large arrays, it
        // starts with ids below 16843100 and then lists larger ids in ascending order.
        n6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903178, 2130903179,
                2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187,
                2130903188, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903427,
                2130903428, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516,
                2130903517, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903533,
                2130903534, 2130903538, 2130903634, 2130903635, 2130903636, 2130903637, 2130903643, 2130903644,
                2130903645, 2130903646, 2130904006, 2130904007, 2130904008, 2130904009, 2130904010, 2130904025,
                2130904026, 2130904027, 2130904050, 2130904051, 2130904052, 2130904108, 2130904116, 2130904169,
                2130904170, 2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904201, 2130904202,
                2130904203};
        I7 = new int[]{16842804, 2130903518, 2130903519};
        // Holds 30 ids. Its entries from 2130903388 to 2130903393 also appear in a, at positions 3
        // through 8 there, but start at position 5 here.
        M7 = new int[]{16842927, 16843072, 2130903196, 2130903303, 2130903304, 2130903388, 2130903389, 2130903390,
                2130903391, 2130903392, 2130903393, 2130903829, 2130903831, 2130903895, 2130903904, 2130903969,
                2130903970, 2130904037, 2130904196, 2130904198, 2130904199, 2130904344, 2130904348, 2130904349,
                2130904350, 2130904351, 2130904352, 2130904353, 2130904355, 2130904356};
        N7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903132, 2130904129};
        // Holds 12 ids, covering u2's ids from 16843552 to 16843840 together with 2130904387. Each
        // id shared with u2 sits one position lower here than there.
        O7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130904387};
        P7 = new int[]{16842960, 2130903120, 2130903381, 2130903382, 2130903496, 2130903735, 2130903958, 2130904011,
                2130904167, 2130904388, 2130904390};
        Q7 = new int[]{2130903385, 2130904074, 2130904075, 2130904076, 2130904077};
        R7 = new int[]{16842752, 16842970, 2130903996, 2130903999, 2130904315};
        S7 = new int[]{16842964, 2130903132, 2130903133};
        // One id, 16842948, which is also the first element of C1, D1, F1 and z2.
        T7 = new int[]{16842948};
        // Three ids. The first, 16842960, also appears in i, C1, F1, o2, G4, H4, P5 and P7.
        U7 = new int[]{16842960, 16842994, 16842995};
    }
}
