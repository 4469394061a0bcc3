// Runs inside Maven (gmavenplus, generate-sources). Maven cannot unpack .aar files: each resolved AAR is
// unzipped under target/aar, its classes.jar and libs/*.jar are extracted into one folder, and the artifact
// then points at that folder, so the compilers and surefire see its classes on the normal class path.
// The AAR folders, in the order the dependencies are declared, go on to build/resources.py (aapt, R classes).
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def unzip = { File zip, File dest, Closure keep ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory && keep(it.name) }.each { e ->
            def out = new File(dest, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
def aars = [:]
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.artifactId}-${a.version}")
    def classes = new File(dir, 'classes')
    if (!classes.exists()) {
        unzip(a.file, dir) { true }
        classes.mkdirs()
        def jars = []
        dir.eachFileRecurse { f -> if (f.name.endsWith(".jar")) jars << f }
        jars.each { f -> unzip(f, classes) { it != "META-INF/MANIFEST.MF" } }
    }
    a.file = classes
    a.artifactHandler = handler
    aars["${a.groupId}:${a.artifactId}"] = dir
}
def ordered = project.dependencies.collect { aars["${it.groupId}:${it.artifactId}"] }.findAll { it }
def list = new File(target, 'aars.txt')
list.text = ordered.join('\n') + '\n'
def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
def proc = ['python3', "${project.basedir}/build/resources.py", project.basedir.path, list.path, androidAll.path].execute()
proc.waitForProcessOutput(System.out, System.err)
if (proc.exitValue() != 0) throw new IllegalStateException('build/resources.py failed')
