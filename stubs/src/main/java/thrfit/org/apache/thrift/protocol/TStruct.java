// Stand-in for TStruct of the Thrift copy that Alibaba cloud channel bundles under "thrfit.org.apache.thrift"
// (not Thrift's own package, not served by Maven Central): a struct's header, its name.
package thrfit.org.apache.thrift.protocol;

public final class TStruct {

    public final String name;

    public TStruct() {
        name = "";
    }
}
