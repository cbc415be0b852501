package x1;

/** kotlin.jvm.internal.ClassBasedDeclarationContainer under its shortened name (a = jClass). */
public interface a_2 extends C1.a_2 {
    Class a();
}
